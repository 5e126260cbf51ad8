/*
 * Adds to the frame a translucent outline of the origin rectangle, moved by the combined origin,
 * action and view matrices. The outline is drawn only while at least one element is set. The
 * element array is stored for callers, and here only its presence is checked. Paint density sets
 * the stroke width of the outline.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;

/**
 * Preview of a single selected node while it is dragged: the frame plus a dashed box standing for
 * the node, moved by the action transform.
 */
public class SnapshotActionPainter extends DefaultActionPainter {
    private GraphicsNode[] elements;
    private float paintDensity = 1f;
    private final Rect singleViewport = new Rect();
    private final Paint snapshotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SnapshotActionPainter() {
        snapshotPaint.setStyle(Paint.Style.STROKE);
        snapshotPaint.setColor(0x88000000);
    }

    public void setPaintDensity(float density) {
        paintDensity = density;
        // The width follows density one to one, so density 2 gives a 2-pixel outline.
        snapshotPaint.setStrokeWidth(density);
    }

    public float getPaintDensity() {
        return paintDensity;
    }

    public void setSingleViewport(Rect viewport) {
        singleViewport.set(viewport);
    }

    public void setElements(GraphicsNode[] elements) {
        this.elements = elements;
    }

    public GraphicsNode[] getElements() {
        return elements;
    }

    @Override
    public void draw(Canvas canvas) {
        if (elements != null && elements.length > 0) {
            Path p = new Path();
            p.addRect(new RectF(mOriginRectF), Path.Direction.CW);
            // With postConcat the origin matrix applies first, then the action transform, then the
            // view transform, which maps the moved rectangle last.
            android.graphics.Matrix m = new android.graphics.Matrix(mOriginMarix);
            m.postConcat(mActionMatrix);
            m.postConcat(mViewMatrix);
            p.transform(m);
            canvas.drawPath(p, snapshotPaint);
        }
        // The frame is drawn after the outline, so it lies on top of it.
        super.draw(canvas);
    }
}
