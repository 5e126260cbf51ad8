/*
 * Draws the selection as a closed, anti-aliased path through the four corners that ActionPainter
 * computes, with round stroke joins and caps. The same path, clipped to the drawable's bounds,
 * becomes the hit-test region. As a result, contains answers for the quadrilateral itself rather
 * than for its bounding box.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class DefaultActionPainter extends ActionPainter {
    /**
     * Opaque grey in ARGB; setColor changes the paint but not this field.
     */
    private int strokeColor = 0xff888888;
    private float strokeWidth = 2;
    private Paint paint = null;
    private Path path = new Path();
    public GraphicsNode node;

    public DefaultActionPainter(final GraphicsNode node) {
        super();
        this.node = node;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void updateDrawable(Matrix matrix) {
        // The corners already carry every transform and the inset, so the path uses them directly.
        path.reset();
        path.moveTo(mLeftTop.x, mLeftTop.y);
        path.lineTo(mRightTop.x, mRightTop.y);
        path.lineTo(mRightBottom.x, mRightBottom.y);
        path.lineTo(mLeftBottom.x, mLeftBottom.y);
        path.lineTo(mLeftTop.x, mLeftTop.y);
        path.close();
    }

    @Override
    public void updateRegion(Rect bounds) {
        // Region.setPath keeps only the part of the path's area that lies inside the bounds
        // rectangle.
        mRegion.setPath(path, new Region(bounds));
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
