package com.elnovex.widget.ui.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Preview of a multiple selection: the outlines of the selected nodes moved with the drag. Large
 * selections show a bitmap of the outlines, prepared once, instead of the live path.
 */
public class ShapeActionPainter extends DefaultActionPainter {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path shape;
    private boolean showBitmap;
    private Bitmap shapeBitmap;
    private final Rect showView = new Rect();
    private final Matrix drawMatrix = new Matrix();

    public ShapeActionPainter() {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(1);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        shapePaint.setColor(color);
    }

    /** true: draw the prepared bitmap; false: draw the live path. */
    public void setShowType(boolean bitmap) {
        showBitmap = bitmap;
    }

    public void setShape(Path path) {
        shape = path;
        invalidateSelf();
    }

    /** The view area, in document coordinates, that the bitmap covers. */
    public void setShowView(Rect view) {
        showView.set(view);
    }

    /** Renders the path into a bitmap the size of the show view, for setShapeBitmap on the UI thread. */
    public Bitmap prepareShapeBitmap(Path path) {
        if (path == null || showView.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(showView.width(), showView.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-showView.left, -showView.top);
        canvas.drawPath(path, shapePaint);
        return bitmap;
    }

    /** Replaces the bitmap; with recycle the old one is freed. */
    public void setShapeBitmap(Bitmap bitmap, boolean recycle) {
        if (recycle && shapeBitmap != null && shapeBitmap != bitmap && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }
        shapeBitmap = bitmap;
        invalidateSelf();
    }

    public void setShapeRecycle() {
        setShapeBitmap(null, true);
        shape = null;
    }

    @Override
    public void draw(Canvas canvas) {
        drawMatrix.set(mOriginMarix);
        drawMatrix.postConcat(mActionMatrix);
        drawMatrix.postConcat(mViewMatrix);
        if (showBitmap) {
            if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
                canvas.save();
                canvas.concat(drawMatrix);
                canvas.drawBitmap(shapeBitmap, showView.left, showView.top, null);
                canvas.restore();
            }
        } else if (shape != null) {
            Path p = new Path(shape);
            p.transform(drawMatrix);
            canvas.drawPath(p, shapePaint);
        }
        super.draw(canvas);
    }

    /** Bounds of the live path before any transform, empty when none. */
    public RectF getShapeBounds() {
        RectF r = new RectF();
        if (shape != null) {
            shape.computeBounds(r, true);
        }
        return r;
    }
}
