/*
 * Draws a pen-input caret as a straight line between two stored points, clamped into an optional
 * bounding box, and puts itself on the InkCanvas top layer while visible. The one-point
 * setPosition forms a bar lineHeight tall that ends at the point, then passes it to the two-point
 * form. That form clamps both ends and, when asked, invalidates both the drawable and a canvas
 * region around the bar. setVisible adds or removes the drawable only on a real change, and draw
 * paints nothing while hidden.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.InkCanvas;

/**
 * The insertion caret of pen text input: a vertical bar one line high (or a bar between two
 * points), kept inside a bounding box and shown on the canvas's top layer while visible.
 */
public class PenInputCaret extends Drawable {
    /**
     * Margin added on the left and right of the canvas region repainted around the bar;
     * getCaretLength also returns it.
     */
    private static final float CARET_LENGTH = 4f;

    private final InkCanvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boundingBox = new RectF();
    private final PointF from = new PointF();
    private final PointF to = new PointF();
    /**
     * Bar height used by the one-point setPosition until setLineHeight changes it.
     */
    private float lineHeight = 40f;
    private boolean visible;

    public PenInputCaret(InkCanvas canvas) {
        this.canvas = canvas;
        paint.setColor(0xff000000);
        paint.setStrokeWidth(2f);
    }

    public void setBoundingBox(float left, float top, float right, float bottom) {
        boundingBox.set(left, top, right, bottom);
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    public void setLineHeight(float height) {
        lineHeight = height;
    }

    public float getCaretLength() {
        return CARET_LENGTH;
    }

    /** A bar of one line height whose bottom is at point. */
    public void setPosition(PointF point, boolean invalidate) {
        setPosition(point.x, point.y, invalidate);
    }

    public void setPosition(float x, float y, boolean invalidate) {
        // For example, with lineHeight 40 the point (100, 300) gives a bar from (100, 260) to
        // (100, 300).
        setPosition(new PointF(x, y - lineHeight), new PointF(x, y), invalidate);
    }

    /** A bar from one point to the other, clamped into the bounding box. */
    public void setPosition(PointF start, PointF end, boolean invalidate) {
        // Each end is clamped on its own, so a bar that crosses the box edge is cut at the box
        // rather than shifted.
        from.set(clampX(start.x), clampY(start.y));
        to.set(clampX(end.x), clampY(end.y));
        if (invalidate) {
            invalidateSelf();
            // The canvas region is repainted only while shown. It spans both ends, widened by
            // CARET_LENGTH, so a bar at x 100 repaints x 96 to 104.
            if (canvas != null && visible) {
                canvas.invalidate(Math.min(from.x, to.x) - CARET_LENGTH, Math.min(from.y, to.y),
                        Math.max(from.x, to.x) + CARET_LENGTH, Math.max(from.y, to.y));
            }
        }
    }

    private float clampX(float x) {
        // An empty box, one with zero or negative width or height, turns clamping off and
        // coordinates pass through unchanged.
        if (boundingBox.isEmpty()) {
            return x;
        }
        return Math.max(boundingBox.left, Math.min(boundingBox.right, x));
    }

    private float clampY(float y) {
        if (boundingBox.isEmpty()) {
            return y;
        }
        return Math.max(boundingBox.top, Math.min(boundingBox.bottom, y));
    }

    public PointF getFrom() {
        return from;
    }

    public PointF getTo() {
        return to;
    }

    public boolean isShown() {
        return visible;
    }

    public void setVisible(boolean show) {
        // Returning on a repeated value keeps the caret from being added to the top layer twice,
        // or removed when it was never added.
        if (visible == show) {
            return;
        }
        visible = show;
        if (canvas != null) {
            if (show) {
                canvas.addDrawable(InkCanvas.TOP_LAYER, this);
            } else {
                canvas.removeDrawable(this);
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        if (visible) {
            c.drawLine(from.x, from.y, to.x, to.y, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
