/*
 * Displays image messages, opens a picture pager when one is tapped, and tries to read a barcode
 * or QR code from the image with ZXing. identifyImageMessage asks getFile for a file that exists
 * on disk and decodes it to a Bitmap. It turns the pixels into a luminance source with
 * getLuminanceSource and runs the reader over a HybridBinarizer. A missing file, an unreadable
 * image, an I/O error or an image with no code all return null.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import cn.talrira.feature.rong.im.image.MyImageMessageItemProviderVariant;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import io.rong.imkit.activity.PicturePagerActivityKt;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Image消息的显示Provider。
 */
@ProviderTag(messageContent = ImageMessage.class, showReadState = true)
public class MyImageMessageItemProvider extends MyImageMessageItemProviderVariant{
    /**
     * Both values are stored through the base class setters, which the base variant then uses.
     */
    public MyImageMessageItemProvider(boolean useForwardToGroup, MyProviderListener listener){
        setUseForwardToGroup(useForwardToGroup);
        setListener(listener);


    }
    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        if (content != null) {
            // The view's Context is cast to Activity, so the row must be hosted in an Activity.
            PicturePagerActivityKt.startPicturePagerActivity((Activity) view.getContext(), view, message.getMessage());
        }
    }
    @Override
    public Result identifyImageMessage(final ImageMessage imageMessage) {
        // MultiFormatReader对象用来解码LuminanceSource对象，LuminanceSource对象包含要解码的图像
        MultiFormatReader reader = new MultiFormatReader();
        // Null means none of the local, remote or thumbnail URIs points to a file that exists.
        File file = getFile(imageMessage);
        if (file==null) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // decodeStream gives null for data that is not an image, and no code can then be
            // read from it.
            Bitmap src = BitmapFactory.decodeStream(fileInputStream);
            // The stream is closed before the null check, so it is released even when decoding
            // fails.
            fileInputStream.close();
            if (src == null) {
                return null;
            }
            LuminanceSource source = getLuminanceSource(src);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // 调用MultiFormatReader对象的decodeWithState()方法解码：
            Result result = reader.decodeWithState(binaryBitmap);
            // The bitmap's pixel memory is freed only after a successful decode.
            src.recycle();
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the local, then the remote, then the thumbnail URI, and returns the first one whose
     * file exists.
     */
    public File getFile(ImageMessage imageMessage) {
        File file = getFileByUri(imageMessage.getLocalUri());
        if (file !=null) {
            return file;
        }else {
            file = getFileByUri(imageMessage.getRemoteUri());
            if (file !=null) {
                return file;
            }else {
                file = getFileByUri(imageMessage.getThumUri());
                if (file!=null) {
                    return file;
                }
            }
        }
        return null;
    }

    public File getFileByUri(Uri uri) {
        if (uri==null) {
            return null;
        }else{
            // Only the URI's path component is used as a local file path, so a remote URI matches
            // only if a file exists at that path.
            File target = new File(uri.getPath());
            if (target.exists()) {
                return target;
            }
            return null;
        }
    }

    public LuminanceSource getLuminanceSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; for example, a 1000×800 image needs 800,000 ints.
        int[] pixels = new int[width * height];
        // A stride equal to the width packs the rows back to back, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }
}
