// Stand-in for io.rong.common.FileUtils of RongCloud IMLib 4.x: cache-directory and bitmap-to-file helpers.
package io.rong.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static String getCachePath(Context context, String dir) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File path = new File(base, dir);
        if (!path.exists()) path.mkdirs();
        return path.getAbsolutePath();
    }

    public static File convertBitmap2File(Bitmap bm, String dir, String name) {
        File d = new File(dir);
        if (!d.exists()) d.mkdirs();
        File file = new File(d, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            RLog.e("FileUtils", "convertBitmap2File " + e.getMessage());
            return null;
        }
        return file;
    }
}
