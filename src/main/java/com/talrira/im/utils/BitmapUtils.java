/*
 * Scales bitmaps with a Matrix, either stretching them to an exact size or fitting them inside a
 * box, and can recycle the source afterwards.
 */
package com.talrira.im.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    /**
     * 将原始图片缩放为指定宽高的bitmap
     * @param bitmap
     *          原图
     * @param width
     *          目标宽度
     * @param height
     *          目标高度
     * @param isRecycle
     *          是否回收原图 true:是 false:否
     * **/
    public static Bitmap getSpecifiedSizeBitmap(Bitmap bitmap, int width, int height, boolean isRecycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales independently, so the aspect ratio can change: scaling 200x100 to
        // 100x100 uses factors 0.5 and 1.0.
        matrix.postScale((float)width/w, (float)height/h);
        Bitmap bp = Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
        // Bitmap.createBitmap can return the source itself when no change is needed, so the source
        // is recycled only when a different bitmap came back.
        if(!bitmap.equals(bp) && (!bitmap.isRecycled()) && isRecycle)
            bitmap.recycle();
        return bp;
    }

    /**
     * 将原始图片按比例缩放，使其不超过指定宽高
     *
     * @param bitmap    原图
     * @param width     目标宽度
     * @param height    目标高度
     * @param isRecycle 是否回收原图
     */
    public static Bitmap getSpecifiedSizeForAvaterBitmap(Bitmap bitmap, int width, int height, boolean isRecycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float sx = (float) width / w;
        float sy = (float) height / h;
        Matrix matrix = new Matrix();
        // The smaller factor is applied to both axes to keep the aspect ratio: fitting 200x100
        // into 100x100 gives 0.5, so the result is 100x50.
        matrix.postScale(Math.min(sx,sy), Math.min(sx,sy));
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (!bitmap.equals(bp) && (!bitmap.isRecycled()) && isRecycle)
            bitmap.recycle();
        return bp;
    }
}
