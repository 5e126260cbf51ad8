/*
 * Base for the decoders: subclasses implement prepare, start and stop, and openSource turns a
 * string source into the file-descriptor range that prepare consumes.
 */
package cn.rongcloud.rtc.decoder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;

public abstract class BaseDecoder {

    public abstract boolean prepare(FileDescriptor fd, long offset, long length);
    public abstract void start();
    public abstract void stop();

    public boolean openSource(String source, Context context){
        if (TextUtils.isEmpty(source)){
            return false;
        }
        boolean result = true;
        ParcelFileDescriptor pfd = null;
        final String ASSETS_PREFIX = "file:///android_asset/";
        AssetFileDescriptor afd = null;
        try {
            if (source.startsWith(ASSETS_PREFIX)) {
                String assetsSource = source.substring(ASSETS_PREFIX.length());
                afd = context.getAssets().openFd(assetsSource);
                result = prepare(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            } else {
                File file = new File(source);
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                result = prepare(pfd.getFileDescriptor(), 0, file.length());
            }
        } catch (Exception e) {
            result = false;
        } finally {
            // Both descriptors are closed once prepare has returned. MediaExtractor.setDataSource,
            // which the prepare methods call, allows this.
            try {
                if (pfd != null) {
                    pfd.close();
                }
                if (afd != null) {
                    afd.close();
                }
            } catch (Exception e) {
                // 关闭失败不影响结果
            }
        }
        return result;

    }
}
