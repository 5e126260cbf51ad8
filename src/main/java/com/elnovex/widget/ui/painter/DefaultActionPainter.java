/*
 * Draws the selection frame as a closed outline through the four corner points inherited from the
 * base painter. updateDrawable rebuilds the stored path from those corners, and draw only strokes
 * that path. The outline shown therefore matches the corners at the last updateDrawable call, not
 * at draw time.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;

/**
 * Draws the selection frame: the quad through the four transformed corners.
 */
public class DefaultActionPainter extends ActionPainter {
    /**
     * Alpha, color filter, color and width all go to this one paint, so each setting changes the
     * whole outline at once.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();

    public DefaultActionPainter() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff888888);
        paint.setStrokeWidth(2);
    }

    @Override
    public void updateDrawable(Matrix matrix) {
        // The reset makes each call replace the previous quad instead of adding a second one to
        // the path.
        path.reset();
        path.moveTo(mLeftTop.x, mLeftTop.y);
        path.lineTo(mRightTop.x, mRightTop.y);
        path.lineTo(mRightBottom.x, mRightBottom.y);
        path.lineTo(mLeftBottom.x, mLeftBottom.y);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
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

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }
}
