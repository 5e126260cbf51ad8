/*
 * Leaf node that draws a Bitmap at its local origin, using the bitmap's width and height as both
 * primitive and geometry bounds and a matching rectangle as its outline. Placement and scaling
 * come only from the base transform, which setPosition builds by fitting the bitmap rectangle into
 * a target rect. Bounds and outline are cached behind private low bits of mDirtyFlags, which
 * invalidateGeometryCache sets together with the base bits. Hit testing uses the exact region
 * rather than the bounding box.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;

import com.elnovex.util.Helper;

public class ImageNode extends GraphicsNode {

	private Bitmap mBitmap;

	private static final Paint DEFAULT_PAINT = new Paint();
	static {
		DEFAULT_PAINT.setAntiAlias(true);
		DEFAULT_PAINT.setFilterBitmap(true);
	}

	private RectF mPrimitiveBounds;

	private Paint mPaint;

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidateGeometryCache();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setPosition(RectF r) {
		// The bitmap rectangle is stretched into r, replacing any earlier transform, and this is
		// skipped when Helper.equals finds them within 1. A 100 by 50 bitmap placed into
		// (10,10,210,110) gets scale 2,2 and translation 10,10.
		RectF primitiveBounds = getPrimitiveBounds();
		if (primitiveBounds == null)
			return;
		if (!Helper.equals(r, primitiveBounds, 1f)) {
			Matrix matrix = new Matrix();
			matrix.setRectToRect(primitiveBounds, r, Matrix.ScaleToFit.FILL);
			setTransform(matrix);
		}
	}

	@Override
	public void primitivePaint(final Canvas g) {
		if (mBitmap == null)
			return;
		g.drawBitmap(mBitmap, 0, 0, mPaint != null ? mPaint : DEFAULT_PAINT);
	}
	
	@Override
	public void setXfermode(Xfermode mode) {
		// A private Paint is created on first use so the shared DEFAULT_PAINT is never altered;
		// primitivePaint uses it from then on.
		if (mPaint == null) {
			mPaint = new Paint();
		}
		mPaint.setXfermode(mode);
		super.setXfermode(mode);
	}

	@Override
	public int getNodeType() {
		return GraphicsNode.TYPE_IMAGE;
	}

	/**
	 * Low bits, clear of the base class bits 24 to 29.
	 */
	private static final int DIRTY_PRIMITIVE_BOUNDS = 0x2;

	private static final int DIRTY_OUTLINE = 0x4;

	private static final int DIRTY_GEOMETRY_MASK = DIRTY_PRIMITIVE_BOUNDS
			| DIRTY_OUTLINE;

	@Override
	public void invalidateGeometryCache() {
		super.invalidateGeometryCache();
		// Keeps the base bits and adds this class's own, so bounds and outline are rebuilt after
		// setBitmap.
		mDirtyFlags |= DIRTY_GEOMETRY_MASK;
	}

	@Override
	public RectF getPrimitiveBounds() {
		if (mBitmap == null)
			return null;
		if ((mDirtyFlags & DIRTY_PRIMITIVE_BOUNDS) != 0) {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			if (mPrimitiveBounds == null) {
				mPrimitiveBounds = new RectF(0, 0, width, height);
			} else {
				mPrimitiveBounds.set(0, 0, width, height);
			}
			mDirtyFlags &= ~DIRTY_PRIMITIVE_BOUNDS;
		}
		return mPrimitiveBounds;
	}

	@Override
	public RectF getGeometryBounds() {
		return getPrimitiveBounds();
	}

	private Path mOutline;

	@Override
	public Path getOutline() {
		if (mBitmap == null)
			return null;
		if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			if (mOutline == null) {
				mOutline = new Path();
			} else {
				mOutline.rewind();
			}
			mOutline.addRect(0, 0, width, height, Path.Direction.CW);
			mDirtyFlags &= ~DIRTY_OUTLINE;
		}
		return mOutline;
	}

	@Override
	public boolean contains(PointF p) {
		// The point is global, matching the region; coordinates are truncated, so (3.9, 2.1) tests
		// pixel (3, 2).
		Region region = super.getRegion();
		return region != null ? region.contains((int) p.x, (int) p.y) : false;
	}
}
