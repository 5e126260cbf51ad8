package com.elnovex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A scratch bitmap reused between frames. It only grows: a request for a size that fits keeps the
 * bitmap (and its canvas), a larger one replaces it.
 */
public class TempCache {

    private static TempCache sShared;

    private Bitmap tempBitmap;

    private Canvas tempCanvas;

    private boolean stale;

    public static synchronized TempCache getTempCache() {
        if (sShared == null || sShared.tempBitmap != null && sShared.tempBitmap.isRecycled()) {
            sShared = new TempCache();
        }
        return sShared;
    }

    /**
     * A canvas over a bitmap of at least width x height, with no clip or matrix left from the last
     * use; null when the size is empty or there is no memory for it.
     */
    public Canvas prepareTempBitmap(int width, int height) {
        if (width < 1 || height < 1) {
            return null;
        }
        if (tempBitmap == null || tempBitmap.isRecycled() || tempBitmap.getWidth() < width
                || tempBitmap.getHeight() < height) {
            int w = tempBitmap == null ? width : Math.max(width, tempBitmap.getWidth());
            int h = tempBitmap == null ? height : Math.max(height, tempBitmap.getHeight());
            try {
                tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                tempBitmap = null;
                tempCanvas = null;
                return null;
            }
            tempCanvas = new Canvas(tempBitmap);
            stale = false;
        } else {
            tempCanvas.restoreToCount(1);
            if (stale) {
                tempBitmap.eraseColor(0);
                stale = false;
            }
        }
        return tempCanvas;
    }

    public Bitmap getTempBitmap() {
        return tempBitmap;
    }

    /**
     * Marks the bitmap as holding nothing worth keeping (after a size change of its user): the
     * next prepareTempBitmap hands it out cleared.
     */
    public void resetFlag() {
        stale = true;
    }

    public void dispose() {
        tempCanvas = null;
        tempBitmap = null;
        stale = false;
    }
}
