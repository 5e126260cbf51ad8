/*
 * Draws a Path as a stroked outline, gray and 2 units wide with round joins and caps by default,
 * as a Drawable. The shape is kept in its own coordinates: an origin and size, an offset from that
 * origin, a shape matrix and the view matrix. setPosition, setShapeBounds and setTransform each
 * rebuild transformedPath through a scratch matrix and reset the drawable bounds, padded by stroke
 * width plus one so invalidation covers the stroke. A setShape call must come first, because these
 * methods transform shapePath. draw strokes transformedPath, or the bounds rectangle when there is
 * no path.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.util.Helper;

public class ShapeCanvasPainter extends Drawable {
	public static final float DEFAULT_SCALE = 1.0F;
	private Path shapePath;
	/**
	 * The origin is the top-left of the shape's own bounds, and the offset is the translation from
	 * it.
	 */
	private float originX, originY;
	private float offsetX, offsetY;
	/**
	 * The shape size is fixed by setShape, while the bounds size follows setShapeBounds and sets
	 * its scale.
	 */
	private float shapeWidth, shapeHeight;
	private float boundsWidth, boundsHeight;

	private Matrix viewMatrix = new Matrix();
	private Matrix shapeMatrix = new Matrix();
	private Path transformedPath = new Path();
	private int color = Color.GRAY;
	private float strokeWidth = 2.0F;
	private Paint paint;
	private RectF boundsRect = new RectF();
	private Rect dirtyRect = new Rect();
	private Matrix scratchMatrix = new Matrix();
	private float[] pointBuffer = new float[2];
	private PointF southWestPoint = new PointF();
	private int intrinsicWidth, intrinsicHeight;

	public ShapeCanvasPainter() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Copies the path untransformed and clears the shape matrix, so the view matrix is not applied
	 * until the next setPosition, setShapeBounds or setTransform. The offsets are left unchanged.
	 */
	public void setShape(Path shape, float shapeX, float shapeY,
			float shapeWidth, float shapeHeight) {
		this.shapePath = shape;
		this.originX = shapeX;
		this.originY = shapeY;
		this.shapeWidth = shapeWidth;
		this.boundsWidth = this.shapeWidth;
		this.shapeHeight = shapeHeight;
		this.boundsHeight = shapeHeight;

		this.transformedPath.set(shape);
		this.shapeMatrix.reset();
	}

	public void setShape(Path path, RectF size) {
		setShape(path, size.left, size.top, size.width(), size.height());
	}

	/**
	 * A null path clears the shape, and draw then falls back to drawing the bounds rectangle.
	 */
	public void setShape(Path shape) {
		if (shape != null) {
			shape.computeBounds(this.boundsRect, true);
			setShape(shape, this.boundsRect);
		} else {
			this.shapePath = null;
		}
	}

	public void setShape(Path shape, Matrix transform) {
		this.shapePath = shape;
		this.shapePath.computeBounds(this.boundsRect, true);
		this.originX = this.boundsRect.left;
		this.originY = this.boundsRect.top;
		this.boundsWidth = this.shapeWidth = this.boundsRect.width();
		this.boundsHeight = this.shapeHeight = this.boundsRect.height();

		this.shapeMatrix.set(transform);
		this.shapePath.transform(this.shapeMatrix, this.transformedPath);
		// This sets the offset to zero, and it only rebuilds the path when the old offset differed
		// by at least one unit. Otherwise transformedPath keeps shape times transform without the
		// view matrix.
		setPosition(this.originX, this.originY);
	}

	/**
	 * A null matrix keeps the previous view matrix. The paint width is remapped to the view scale,
	 * and the path is rebuilt with no extra matrix.
	 */
	public void setViewTransform(Matrix matrix) {
		if (matrix != null) {
			this.viewMatrix.set(matrix);
		}
		setStrokeWidth(this.strokeWidth);
		if (this.shapePath != null) {
			setTransform(null);
		}
	}

	/**
	 * A move smaller than one unit on both axes is ignored. With origin (10,10) and offset 0, a
	 * call to (10.5, 10.8) does nothing, while a call to (12, 10) gives offset 2 and a rebuild.
	 * The translation is applied before the shape and view matrices.
	 */
	public void setPosition(float x, float y) {
		float oldOffsetX = this.offsetX;
		float oldOffsetY = this.offsetY;
		float newOffsetX = x - this.originX;
		float newOffsetY = y - this.originY;

		if (Math.abs(newOffsetX - oldOffsetX) >= Float.valueOf(1)
				|| Math.abs(newOffsetY - oldOffsetY) >= Float.valueOf(1)) {
			invalidateSelf();
			Matrix transform = this.scratchMatrix;
			transform.setTranslate(newOffsetX, newOffsetY);
			transform.postConcat(this.shapeMatrix);
			transform.postConcat(this.viewMatrix);
			this.shapePath.transform(transform, this.transformedPath);

			this.offsetX = newOffsetX;
			this.offsetY = newOffsetY;

			Rect dirtyRect = this.dirtyRect;
			this.copyBounds(dirtyRect);

			// Padding by stroke width plus one keeps the stroke inside the bounds used for
			// invalidation.
			float inset = this.strokeWidth + Float.valueOf(1);
			float[] pts = this.pointBuffer;
			pts[0] = x;
			pts[1] = y;
			viewMatrix.mapPoints(pts);

			int dx = (int) (pts[0] - inset);
			int dy = (int) (pts[1] - inset);

			// The old bounds size is kept and only moved, so that the top-left sits at the mapped
			// point minus the padding; the int casts truncate toward zero.
			dirtyRect.offsetTo(dx, dy);
			super.setBounds(dirtyRect);
			invalidateSelf();
		}
	}

	public void setShapeBounds(RectF bounds) {
		setShapeBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	public void setShapeBounds(float left, float top, float right, float bottom) {
		float width = right - left;
		float height = bottom - top;
		boolean changed;
		float dx = left - this.originX;
		float dy = top - this.originY;

		changed = false;
		if (Math.abs(width - this.boundsWidth) >= Float.valueOf(1)
				|| Math.abs(height - this.boundsHeight) >= Float.valueOf(1)) {
			changed = true;
		}

		if (changed || Math.abs(dx - this.offsetX) >= Float.valueOf(1)
				|| Math.abs(dy - this.offsetY) >= Float.valueOf(1)) {
			invalidateSelf();
			this.boundsWidth = width;
			this.boundsHeight = height;
			// The scale is the new size over the shape size. For example, shapeWidth 50 and width
			// 100 give sx 2, and a shape width or height of zero gives an infinite or NaN scale.
			float sx = width / this.shapeWidth;
			float sy = height / this.shapeHeight;

			Matrix transform = this.scratchMatrix;
			transform.setScale(sx, sy);
			transform.postConcat(this.shapeMatrix);
			// Here the offset is applied after the shape matrix, whereas setPosition translates
			// before it.
			transform.postTranslate(dx, dy);
			transform.postConcat(this.viewMatrix);
			this.shapePath.transform(transform, this.transformedPath);

			this.offsetX = dx;
			this.offsetY = dy;
			float inset = this.strokeWidth + Float.valueOf(1);
			RectF mapped = this.boundsRect;
			mapped.set(left, top, right, bottom);
			this.viewMatrix.mapRect(mapped);
			// floor and ceil widen the mapped rect outward to whole pixels.
			int intLeft = (int) Math.floor(mapped.left - inset);
			int intTop = (int) Math.floor(mapped.top - inset);
			int intRight = (int) Math.ceil(mapped.right + inset);
			int intBottom = (int) Math.ceil(mapped.bottom + inset);

			super.setBounds(intLeft, intTop, intRight, intBottom);
			invalidateSelf();
		}
	}

	/**
	 * Reported in shape coordinates, without the shape matrix or the view matrix.
	 */
	public void getShapeBounds(RectF bounds) {
		float left = this.offsetX + this.originX;
		float top = this.offsetY + this.originY;
		bounds.set(left, top, left + boundsWidth, top + boundsHeight);
	}

	/**
	 * Do not modify the returned data!
	 */
	public PointF getSouthWestPointF() {
		return southWestPoint;
	}

	/**
	 * With post false, matrix is applied after the shape matrix; with post true, it is applied
	 * before the offset translation. The south-west point is the bottom-left of the untransformed
	 * shape, moved by the same transform. A null shapePath throws.
	 */
	public void setTransform(Matrix matrix, boolean post) {
		float tx = this.offsetX;
		float ty = this.offsetY;

		Matrix transform = this.scratchMatrix;
		this.southWestPoint.x = this.originX;
		this.southWestPoint.y = this.originY + this.shapeHeight;
		transform.setTranslate(tx, ty);
		transform.postConcat(this.shapeMatrix);
		if (matrix != null) {
			if (!post) {
				transform.postConcat(matrix);
			} else {
				transform.preConcat(matrix);
			}
		}

		transform.postConcat(viewMatrix);
		invalidateSelf();
		this.shapePath.transform(transform, this.transformedPath);
		Helper.transform(transform, southWestPoint, southWestPoint);

		RectF bounds = this.boundsRect;
		this.transformedPath.computeBounds(bounds, true);
		bounds.inset(-(strokeWidth + Float.valueOf(1)), -(strokeWidth + Float
				.valueOf(1)));

		bounds.roundOut(this.dirtyRect);
		super.setBounds(this.dirtyRect);
		invalidateSelf();
	}

	public void setTransform(Matrix matrix) {
		setTransform(matrix, false);
	}

	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	public int getColor() {
		return this.color;
	}

	/**
	 * The width is stored in shape units, while the paint gets it mapped by the view matrix. A
	 * view scale of 2 turns width 2 into 4.
	 */
	public void setStrokeWidth(float width) {
		this.strokeWidth = width;
		float worldWidth = viewMatrix.mapRadius(width);
		this.paint.setStrokeWidth(worldWidth);
	}

	public float getStrokeWidth() {
		return this.strokeWidth;
	}

	public Paint getPaint() {
		return this.paint;
	}

	@Override
	public void draw(Canvas canvas) {
		if (shapePath != null) {
			canvas.save();
			canvas.drawPath(this.transformedPath, this.paint);
			canvas.restore();
		} else {
			canvas.drawRect(getBounds(), this.paint);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.paint.setColorFilter(cf);
	}

	@Override
	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
	}

	public void setIntrinsicWidth(int intrinsicWidth) {
		this.intrinsicWidth = intrinsicWidth;
	}

	public void setIntrinsicHeight(int intrinsicHeight) {
		this.intrinsicHeight = intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return this.intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return this.intrinsicHeight;
	}

	@Override
	public int getOpacity() {
		// Always reports translucent, whatever the color's alpha.
		return PixelFormat.TRANSLUCENT;
	}
}
