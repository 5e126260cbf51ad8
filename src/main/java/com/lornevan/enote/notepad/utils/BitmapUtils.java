package com.lornevan.enote.notepad.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers of the notebook: decode options, page images over their paper, PNG files and
 * images inserted into a page.
 */
public class BitmapUtils {

    /** Decode options favouring speed: RGB_565, purgeable, scaled down by sampleSize. */
    @SuppressWarnings("deprecation")
    public static BitmapFactory.Options createQuicklyOption(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = Math.max(1, sampleSize);
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /** Writes bitmap as a PNG file; false when it is null or the file cannot be written. */
    public static boolean writeBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Saves bitmap as a PNG file at path; false when it could not be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        try {
            return writeBitmap(bitmap, new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A new bitmap of the background's size with foreground drawn over it. Without a background
     * the foreground is copied; null when both are null.
     */
    public static Bitmap additionBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground == null ? null : foreground.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (foreground != null) {
            canvas.drawBitmap(foreground, 0, 0, null);
        }
        return result;
    }

    /** The camera photo in file scaled by scaleX/scaleY, or null when it cannot be read. */
    public static Bitmap handleCameraImage(File file, float scaleX, float scaleY) {
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        if (source == null) {
            return null;
        }
        int width = Math.max(1, (int) (source.getWidth() * scaleX));
        int height = Math.max(1, (int) (source.getHeight() * scaleY));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * The image at uri, scaled down to fit inside the page view when it is larger; null when it
     * cannot be read.
     */
    public static Bitmap getInsertBitmap(ContentResolver contentResolver, Uri uri, View pageView) {
        if (uri == null) {
            return null;
        }
        Bitmap source;
        InputStream in = null;
        try {
            in = contentResolver.openInputStream(uri);
            source = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (source == null) {
            return null;
        }
        int maxW = pageView.getWidth();
        int maxH = pageView.getHeight();
        if (maxW <= 0 || maxH <= 0 || (source.getWidth() <= maxW && source.getHeight() <= maxH)) {
            return source;
        }
        float scale = Math.min((float) maxW / source.getWidth(), (float) maxH / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /** The bitmap's rectangle centred in the page view. */
    public static RectF getInsertImageRectF(Bitmap bitmap, View pageView) {
        float left = (pageView.getWidth() - bitmap.getWidth()) / 2f;
        float top = (pageView.getHeight() - bitmap.getHeight()) / 2f;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }
}
