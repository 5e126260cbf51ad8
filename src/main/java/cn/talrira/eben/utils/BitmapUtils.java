/*
 * Static helpers for bitmap files: one reads the EXIF orientation of a file as degrees, and two
 * write a bitmap as PNG, either by name into app-private storage or to a given File. Both writers
 * first draw the source onto a new ARGB_8888 bitmap over a transparent fill, so the output keeps
 * alpha whatever the source config. Private helpers report the external storage path and create
 * directories.
 */
package cn.talrira.eben.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getCanonicalName();
    /**
     * Maps the EXIF rotate tags to 90, 180 or 270; a missing tag (-1), any other value, including
     * mirrored ones, or a failed read gives 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif =  null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
        }
        // exif stays null when the constructor threw, and the method then returns 0.
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;
    }
    /**
     * 保存bitmap到内部存储
     */
    public static boolean saveBitmapToInternalFile(Context context, String fileName, Bitmap bitmap) {
        // Writes by name into the app-private files directory; MODE_PRIVATE replaces an existing
        // file. The compress result is not checked, so true means only that opening and closing
        // the stream did not throw.
        boolean result = true;
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            Bitmap savedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(savedBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(bitmap, 0F, 0F, null);
            // PNG is lossless, so the quality value 80 has no effect.
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the compress result; it returns false if the file cannot be opened or anything
     * throws, including a null bitmap, whose getWidth call throws NullPointerException.
     */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap) {
        boolean result = true;
        try {
            OutputStream outStream;
            try {
                // Opening truncates an existing file, so a failed write can leave it empty.
                outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            try {
                Bitmap savedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(savedBitmap);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(bitmap, 0F, 0F, null);
                result = savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
            } finally {
                // The stream is closed even if compress or drawing throws first.
                outStream.close();
            }
        } catch (Exception e) {
            // 任何异常都视为保存失败
            result = false;
        }
        return result;
    }

    /**
     * 判断SDcard是否存在
     */
    private static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取文件路径
     */
    private static String getSDPath() {
        // Stays null when storage is not mounted; otherwise it gets a trailing slash so names can
        // be appended.
        String filePath = null;
        if (existSDCard()) {
            filePath = Environment.getExternalStorageDirectory().toString().trim().trim();
            if (!filePath.endsWith("/")) {
                filePath += "/";
            }
        }
        return filePath;
    }

    /**
     * 创建文件路径
     */
    private static void createPath(String path) {
        // mkdirs also returns false when the directory already exists, so the log line appears
        // then too.
        boolean mkdir = (new File(path)).mkdirs();
        if (!mkdir)
            Log.d(TAG, "createPath: 创建路径失败！");
    }

}
