package com.elnovex.widget.inkEditor.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.ImageNode;

/**
 * Draws an image node's picture while it is dragged, resized or turned: the picture at the node's
 * place, moved to a position and changed by a transform (both in document space), in view
 * coordinates.
 */
public class ImageCanvasPainter extends Drawable {

    private static final int TRANSLUCENT_ALPHA = 128;

    private final ImageNode node;

    private final InkCanvas canvas;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final RectF nodeBounds = new RectF();

    private final Matrix transform = new Matrix();

    private float positionX;

    private float positionY;

    public ImageCanvasPainter(ImageNode node, InkCanvas canvas) {
        this.node = node;
        this.canvas = canvas;
        RectF b = node.getGlobalGeometryBounds();
        if (b != null) {
            nodeBounds.set(b);
        }
        positionX = nodeBounds.left;
        positionY = nodeBounds.top;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
        transform.reset();
        invalidateSelf();
    }

    /**
     * A null transform shows the picture unchanged; translucent draws it half transparent.
     */
    public void setTransform(Matrix matrix, boolean translucent) {
        transform.reset();
        if (matrix != null) {
            transform.set(matrix);
        }
        paint.setAlpha(translucent ? TRANSLUCENT_ALPHA : 255);
        invalidateSelf();
    }

    /**
     * Where the turn handle (the bottom-left corner of the picture) now is, in view coordinates.
     */
    public void getRotateItemPoint(PointF point) {
        float[] p = {positionX, positionY + nodeBounds.height()};
        transform.mapPoints(p);
        canvas.mViewMatrix.mapPoints(p);
        point.set(p[0], p[1]);
    }

    @Override
    public void draw(Canvas c) {
        Bitmap bitmap = node.getBitmap();
        if (bitmap == null) {
            return;
        }
        c.save();
        c.concat(canvas.mViewMatrix);
        c.concat(transform);
        c.drawBitmap(bitmap, null, new RectF(positionX, positionY,
                positionX + nodeBounds.width(), positionY + nodeBounds.height()), paint);
        c.restore();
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
