package com.elnovex.widget.inkBrowser.gvt.event;

import android.graphics.RectF;

/**
 * Redraws the area of the view that a node change made dirty.
 */
public interface GraphicsNodeInvalidateHandler {

    void invalidate(RectF invalidatedArea);
}
