/*
 * Reads a photo's EXIF rotation and writes bitmaps out as PNG, either to app-private storage or to
 * a given file. Both save methods follow the same steps. Each draws the source onto a new
 * ARGB_8888 bitmap of the same size through a Canvas, then compresses that copy to PNG. Each
 * reports the outcome as a boolean rather than throwing.
 */
package cn.talrira.signpad.utils;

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
    private static final String TAG = BitmapUtils.class.getName();

    /**
     * Get the current orientation from a photo on disk
     * @param photo Path to the photo on disk
     * @return Image rotation in degrees, can be one of: 0, 90, 180, 270
     */
    public static int getExifOrientation(String photo){
        ExifInterface exifInterface = null;
        // Stays 0 when the file can't be read, has no orientation tag, or holds an orientation
        // other than the three rotations handled below.
        int returnValue = 0;

        // An IOException is swallowed here, which leaves exifInterface null so the method falls
        // through and returns 0.
        try {
            exifInterface = new ExifInterface(photo);
        }
        catch (IOException e){
        }

        if (exifInterface != null){
            // -1 is the default returned when the tag is absent, which lets the check below tell a
            // missing tag apart from a real value.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1){
                switch(orientation){
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        returnValue = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        returnValue = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        returnValue = 270;
                }
            }
        }

        return returnValue;
    }

    /**
     * Writes to a file of this name in the app's internal files directory with MODE_PRIVATE,
     * replacing earlier contents. Returns true once the stream is closed, without checking
     * compress's result, and returns false if opening or writing throws an IOException.
     */
    public static boolean saveBitmapToInternalFile(Context context, String filename, Bitmap bitmap) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // Copying onto an ARGB_8888 bitmap gives the PNG an alpha channel whatever config the
            // source bitmap uses.
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Canvas canvas = new Canvas(bitmap1);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // PNG is lossless, so the quality value 80 does not change the output.
            bitmap1.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns compress's own result. The stream is closed in a finally block even when drawing or
     * compressing throws, and any exception, including one from close, yields false.
     */
    public static boolean saveBitmapToFile(File targetFile, Bitmap bitmap) {
        OutputStream out;
        try {
            try {
                // Creates or truncates targetFile. A missing parent directory or denied access
                // lands in the catch below and returns false.
                out = new FileOutputStream(targetFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            boolean saved;
            try {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
                Canvas canvas = new Canvas(bitmap1);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(bitmap, 0, 0, null);
                saved = bitmap1.compress(Bitmap.CompressFormat.PNG, 80, out);
            } finally {
                // If close throws after a successful compress, the outer catch still turns the
                // result into false.
                out.close();
            }
            return saved;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断SDCard是否存在
     */
    private static boolean existSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡根目录路径
     */
    private static String getSDPath() {
        boolean existSD = existSDCard();
        // 获取根目录(sd)的目录
        String sdDir = null;
        if (existSD) {

            sdDir = Environment.getExternalStorageDirectory().toString()
                    .trim().trim();// 获取根目录
            if (!sdDir.endsWith("/")) {
                sdDir += "/";
            }
        }
        return sdDir;
    }

    private static void createPath(String folder) {
        File image_path = new File(folder);
        boolean is_created = image_path.mkdirs();
        if (is_created == false) {
            Log.d(TAG, "createPath: 创建路径失败！");
        }
    }

}
