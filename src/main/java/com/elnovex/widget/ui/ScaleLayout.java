/*
 * Hosts one child view and draws it through a combined transform built from a view transform and
 * an element transform. Touches are mapped back to the child through the inverse of that
 * transform, and invalidations are mapped forward through it. setViewTransform and
 * setElementTransform keep combinedTransform and inverseTransform in step, and drawChild,
 * dispatchTouchEvent and invalidateChildInParent read them.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * <code>ScaleLayout</code> is pretty much like <code>FrameLayout</code>,
 * but it has scale factor.
 * <p>
 * A <code>ScaleLayout</code> allow only one view.
 */
public class ScaleLayout extends ViewGroup {

	
	private static final Matrix IDENTITY_MATRIX = new Matrix();

	private View touchTarget;
	private Matrix viewTransform = new Matrix();
	private Matrix elementTransform = new Matrix();
	private Matrix combinedTransform = new Matrix();
	private Matrix inverseTransform = new Matrix();
	/**
	 * Reused by every touch and invalidation so those paths allocate nothing.
	 */
	private float[] pointBuffer = new float[2];
	
	private RectF tempRect = new RectF();

	public ScaleLayout(Context context) {
		super(context);
	}

	public ScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * ViewTransform is the view transform on current view.
	 */
	public void setViewTransform(Matrix vt) {
		// setConcat makes combined equal vt times elementTransform, so the element transform
		// applies first and the view transform second; the inverse is rebuilt only when something
		// changes.
		if (!viewTransform.equals(vt)) {
			viewTransform.set(vt);
			combinedTransform.setConcat(vt, elementTransform);
			combinedTransform.invert(inverseTransform);
		}
	}
	
	/**
	 * ElementTransform is the element's GlobalTransform.
	 */
	public void setElementTransform(Matrix et) {
		if (et == null) {
			et = IDENTITY_MATRIX;
		}
		if (!elementTransform.equals(et)) {
			elementTransform.set(et);
			combinedTransform.setConcat(viewTransform, et);
			combinedTransform.invert(inverseTransform);
		}
	}

	/**
	 * The child's dirty rect, shifted by location, is mapped through the combined transform and
	 * rounded outward. Example: dirty (0,0,10,10) at location (5,5) under scale 2 becomes
	 * (10,10,30,30). location is zeroed because the offset is already folded in.
	 */
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
		RectF r = tempRect;
		r.set(dirty);
		r.offset(location[0], location[1]);
		combinedTransform.mapRect(r);
		r.roundOut(dirty);
		location[0] = location[1] = 0;
		return super.invalidateChildInParent(location, dirty);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		
		float[] temp = pointBuffer;
		temp[0] = ev.getX();
		temp[1] = ev.getY();
		Matrix inverseMatrix = inverseTransform;
		// The touch point is mapped into the layout's untransformed space. Example: under scale 2,
		// a touch at (100,60) becomes (50,30).
		inverseMatrix.mapPoints(temp);
		float x = temp[0];
		float y = temp[1];

		View t = touchTarget;
		if (action == MotionEvent.ACTION_DOWN) {
			// Find a target.
			if (t != null) {
				touchTarget = t = null;
			}

			// A down always targets child 0 and hit-tests against its size after subtracting its
			// left and top. Only a child that accepts the down becomes the target for the rest of
			// the gesture.
			t = getChildAt(0);
			x -= t.getLeft();
			y -= t.getTop();
			if (x >= 0 && y >= 0 && x < t.getWidth() && y < t.getHeight()) {
				ev.setLocation(x, y);
				if (t.dispatchTouchEvent(ev)) {
					touchTarget = t;
					return true;
				}
			}
		}

		t = touchTarget;
		// Events arriving with no target, such as after a missed or refused down, are reported as
		// unhandled.
		if (t == null) {
			return false;
		}

		boolean isUpOrCancel = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
		// Clearing the target before delivering up or cancel means the next gesture needs a fresh
		// down.
		if (isUpOrCancel) {
			touchTarget = null;
		}

		// Dispatch the event.
		x = temp[0] - t.getLeft();
		y = temp[1] - t.getTop();
		ev.setLocation(x, y);
		return t.dispatchTouchEvent(ev);
	}



	@Override
	public boolean drawChild(Canvas canvas,View child,long drawingTime){
		int saveCount = canvas.save();
		canvas.concat(combinedTransform);
		boolean more=super.drawChild(canvas,child,drawingTime);
		canvas.restoreToCount(saveCount);
		return more;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		int maxHeight = Math.max(0, getSuggestedMinimumHeight());
		int maxWidth = Math.max(0, getSuggestedMinimumWidth());
		
		setMeasuredDimension(
				resolveSize(maxWidth, widthMeasureSpec), 
				resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		View child = getChildAt(0);
		if (child == null || child.getVisibility() == GONE) {
			return;
		}
		
		ViewGroup.LayoutParams params = child.getLayoutParams();
		LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params : null;
		// Params of any other type place the child at (0,0) with its measured size.
		int left2 = lp != null ? lp.mX : 0;
		int top2 = lp != null ? lp.mY : 0;
		child.layout(left2, top2, left2 + child.getMeasuredWidth(), top2
				+ child.getMeasuredHeight());	
	}
	
	public static class LayoutParams extends ViewGroup.LayoutParams {
		
		public int mX;
		
		public int mY;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);
			mX = x;
			mY = y;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
		
	}


	@Override
	public ScaleLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ScaleLayout.LayoutParams(getContext(), attrs);
	}

	@Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    	return new ScaleLayout.LayoutParams(p);
    }

	/**
	 * addView(child, width, height) starts from these, so the child gets ScaleLayout.LayoutParams,
	 * which onLayout and SvgTextEditor read.
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ScaleLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of another type are converted through generateLayoutParams(p), which keeps width
		// and height but leaves mX and mY at 0.
		return p instanceof ScaleLayout.LayoutParams;
	}

}
