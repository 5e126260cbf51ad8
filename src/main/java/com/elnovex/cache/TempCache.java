package com.elnovex.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One scratch bitmap shared by the caches, used to copy pixels that are moved inside a cache
 * bitmap. It is reused while it is large enough and recreated otherwise.
 */
public class TempCache {

    private static TempCache sTempCache;

    private Bitmap mTempBitmap;

    private Canvas mTempCanvas;

    /** Set once the bitmap has been handed out since the last reset. */
    private boolean mUsed;

    public static synchronized TempCache getTempCache() {
        if (sTempCache == null) {
            sTempCache = new TempCache();
        }
        return sTempCache;
    }

    public void resetFlag() {
        mUsed = false;
    }

    /**
     * Returns a canvas over a cleared bitmap of at least width by height, or null for a bad size.
     */
    public Canvas prepareTempBitmap(int width, int height) {
        if (width < 1 || height < 1) {
            return null;
        }
        if (mTempBitmap == null || mTempBitmap.isRecycled()
                || mTempBitmap.getWidth() < width || mTempBitmap.getHeight() < height) {
            if (mTempBitmap != null) {
                mTempBitmap.recycle();
            }
            mTempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mTempCanvas = new Canvas(mTempBitmap);
        }
        mTempBitmap.eraseColor(Color.TRANSPARENT);
        mUsed = true;
        return mTempCanvas;
    }

    public Bitmap getTempBitmap() {
        return mTempBitmap;
    }

    public void dispose() {
        if (mTempBitmap != null) {
            mTempBitmap.recycle();
        }
        mTempBitmap = null;
        mTempCanvas = null;
        mUsed = false;
    }
}
