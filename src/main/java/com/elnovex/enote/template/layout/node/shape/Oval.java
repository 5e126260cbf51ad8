/*
 * Draws an ellipse inscribed in the box given by points as left, top, right, bottom, filling first
 * so that the outline painted afterwards sits on top of the fill.
 */
package com.elnovex.enote.template.layout.node.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.enote.template.PageAttributes;

/** 椭圆形。 */
public class Oval extends RefillableShape {

    public Oval(boolean outline) {
        super(outline);
    }

    @Override
    public void draw(Canvas c, PageAttributes pa) {
        if (points.length != 4) {
            return;
        }

        if (fill) { // 首先应用填充色，再进行描边。
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(fillColor);
            c.drawOval(new RectF(points[0], points[1], points[2], points[3]),
                    paint);
        }

        // A width of exactly 0 skips the outline, while the unset value -1 still strokes using the
        // page default or the paint's current width.
        if (strokeWidth == 0) {
            return;
        }

        paintSetup(pa);
        c.drawOval(new RectF(points[0], points[1], points[2], points[3]), paint);
    }
}
