/*
 * Draws an axis-aligned rectangle from points as left, top, right, bottom, either filled or
 * stroked but not both, with optional per-corner rounding.
 */
package com.elnovex.enote.template.layout.node.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.enote.template.PageAttributes;

/** 长方形（含正方形）。 */
public class Rectangle extends RefillableShape {

    public Rectangle(boolean outline) {
        super(outline);
    }

    @Override
    public void draw(Canvas c, PageAttributes pa) {
        if (points.length != 4) {
            return;
        }

        if (fill) { // 首先应用填充色
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(fillColor);
        } else {
            paintSetup(pa);
        }

        RectF rect = new RectF(points[0],
                               points[1],
                               points[2],
                               points[3]);
        // Eight radii are x, y pairs for the four corners; the rounded path is drawn even when
        // strokeWidth is 0, while a plain rectangle then draws nothing, fill included.
        if (radiusxy != null && radiusxy.length == 8) {
            Path path = new Path();
            path.addRoundRect(rect,radiusxy,Path.Direction.CW);
            c.drawPath(path,paint);
        } else if (strokeWidth != 0) {
            c.drawRect(rect, paint);
        }
    }
}
