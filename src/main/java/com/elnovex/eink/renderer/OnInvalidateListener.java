package com.elnovex.eink.renderer;

import android.graphics.RectF;

/**
 * Told when a region of the document has to be drawn again.
 */
public interface OnInvalidateListener {

    /**
     * @param dirtyRegion the region in document coordinates, null for everything.
     * @return true when the invalidation is consumed and is not passed to the parent.
     */
    boolean onInvalidate(RectF dirtyRegion);
}
