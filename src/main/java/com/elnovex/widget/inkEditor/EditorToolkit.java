package com.elnovex.widget.inkEditor;

import android.graphics.RectF;

/**
 * Geometry helpers of the ink editor.
 */
public class EditorToolkit {

    private EditorToolkit() {
    }

    /**
     * The rectangle spanned by two corner points, whichever way round they are.
     */
    public static RectF getComputedRectangle(float x1, float y1, float x2, float y2) {
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }
}
