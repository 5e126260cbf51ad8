package com.elnovex.widget.ui.painter;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a shape (the rubber band of a rectangle selection) scaled into the bounds it is given.
 */
public class ShapeCanvasPainter extends com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter {

    public void setShapeBounds(Rect bounds) {
        setShapeBounds(new RectF(bounds));
    }
}
