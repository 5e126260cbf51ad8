/*
 * Inserts photos into the current InkBrowser page. The camera and gallery paths each decode a
 * Bitmap from a fixed PathDef file, compute a rectangle centred on the page, and call insertImage.
 * Centring uses the current book's document size when it is known and the window size otherwise.
 * Separate helpers write a Bitmap as PNG to external storage and decode a Bitmap from a content or
 * file Uri.
 */
package com.lornevan.enote.notepad.editor.page_manager;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.utils.BitmapUtils;
import com.lornevan.enote.notepad.widget.InkBrowser;

import java.io.File;
import java.io.FileOutputStream;

public class InsertImageToPage implements IInsertImageToPage {

    /**
     * Scale factors handed to BitmapUtils.handleCameraImage for camera photos.
     */
    private static final float INSERT_IMAGE_SCALEX = 0.6f;
    private static final float INSERT_IMAGE_SCALEY = 0.6f;

    public InsertImageToPage(){
    }

    /**
     * 插入相机图片到笔记
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean insertImageFromCamera(InkBrowser inkBrowser) {
        // The capture must already be saved at PHOTO_IMAGE_PATH before this runs.
        File file = new File(PathDef.PHOTO_IMAGE_PATH);
        Bitmap bm = BitmapUtils.handleCameraImage(file, INSERT_IMAGE_SCALEX, INSERT_IMAGE_SCALEY);
        Log.v("PathDefPath","PathDefPath="+PathDef.PHOTO_IMAGE_PATH);
        // When decoding fails, nothing is inserted and false is returned.
        if (bm == null) {
            Log.v("转换图片Bitmap","Bitmap="+bm);
            return false;
        }

        RectF rectF = getInsertImageRectF(inkBrowser, bm, true);

        inkBrowser.insertImage(rectF,bm);
        return true;
    }
    public void saveBitmap(Bitmap bitmap){
        Log.e("Bitmap", "保存图片");
        // Writes bit.png in the external storage root, deleting any earlier file first.
        File f = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "bit.png");
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // For PNG, a lossless format, Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            // Nulling the stream after close keeps the finally block from closing it a second
            // time.
            out = null;
            Log.i("Bitmap是否保存", "已经保存");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
    /**
     * 获取相册图片，并加载到笔记
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean insertImageFromGallery(ContentResolver contentResolver, InkBrowser inkBrowser, Intent data) {
        Uri photoUri;

        // The picture is read from PathDef.INSERT_IMAGE_FILE as a file Uri.
        photoUri = Uri.fromFile(new File(PathDef.INSERT_IMAGE_FILE));

        Bitmap bm = BitmapUtils.getInsertBitmap(contentResolver, photoUri, inkBrowser);


        // When decoding fails, the page is left unchanged and false is returned.
        if (bm == null)
            return false;

        RectF rectF = getInsertImageRectF(inkBrowser, bm, true);
        inkBrowser.insertImage(rectF, bm);

        return true;
    }
    private RectF getInsertImageRectF(InkBrowser inkBrowser, Bitmap bitmap, boolean isFromPc) {
        RectF rectf;
        // Both callers pass true, so images are centred here; the other branch defers to
        // BitmapUtils.
        if (isFromPc) {
            int width = DeviceInfo.windowWidth;
            int height = DeviceInfo.windowHeight;
            BookInfo book = BookModel.current();
            // The document size replaces the window size only when a book is open and its width is
            // positive.
            if (book != null && !(book.getDocWidth() <= 0)) {
                width = (int) book.getDocWidth();
                height = (int) book.getDocHeight();
            }

            // Centres the image, for example a 1200x1600 page with a 600x800 bitmap gives the
            // rectangle (300, 400, 900, 1200). A bitmap larger than the page yields negative left
            // or top values.
            int left = (width - bitmap.getWidth()) / 2;
            int top = (height - bitmap.getHeight()) / 2;

            rectf = new RectF(left, top, left + bitmap.getWidth(), top
                    + bitmap.getHeight());
        } else {
            rectf = BitmapUtils.getInsertImageRectF(bitmap, inkBrowser);
        }

        return rectf;
    }
    @SuppressWarnings("deprecation")
    public Bitmap loadBitmapImage(ContentResolver contentResolver, Uri uri) {
        if (uri == null) {
            return null;
        }

        String filePath = null;
        String scheme = uri.getScheme();

        if (TextUtils.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                // The _data column of the first row is read as the file path; query errors are
                // caught and leave the path null.
                String[] proj = {"_data"};
                cursor = contentResolver.query(uri,
                        proj,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
            filePath = uri.getPath();
        }

        Bitmap bitmap = null;
        // Other schemes, or a missing path, return null.
        if (!TextUtils.isEmpty(filePath)) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        return bitmap;
    }
}
