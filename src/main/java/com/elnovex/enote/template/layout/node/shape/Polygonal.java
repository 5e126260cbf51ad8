/*
 * Draws a closed polygon whose vertices are read as x, y pairs from points, building one Path that
 * is used for both the fill and the outline so the two match exactly.
 */
package com.elnovex.enote.template.layout.node.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.elnovex.enote.template.PageAttributes;

/** 多边形。 */
public class Polygonal extends RefillableShape {

    public Polygonal(boolean outline) {
        super(outline);
    }

    @Override
    public void draw(Canvas c, PageAttributes pa) {
        // At least three vertices are required; odd-length or shorter arrays draw nothing.
        if (points.length < 6 || points.length % 2 != 0) {
            return;
        }

        Path path = createPolygonal();

        if (fill) { // 首先应用填充色，再进行描边。
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(fillColor);
            c.drawPath(path, paint);
        }

        if (strokeWidth == 0) {
            return;
        }

        paintSetup(pa);
        c.drawPath(path, paint);
    }

    /** 创建多边形的Path。 */
    private Path createPolygonal() {
        Path path = new Path();
        path.moveTo(points[0], points[1]); // 多边形起始点
        // For points {0,0, 10,0, 5,8} this adds lines to (10,0) and (5,8), and close then joins
        // back to (0,0).
        for (int i = 1; i < points.length / 2; i++) { // 顶点数等于数组长度除以每个坐标的分量数2
            path.lineTo(points[i * 2], points[i * 2 + 1]);
        }
        path.close();
        return path;
    }
}
