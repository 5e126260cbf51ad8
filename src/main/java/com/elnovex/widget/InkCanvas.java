/*
 * Keeps four lists of Drawables, painted bottom to top, and places child views into an InkView at
 * pixel bounds. An added drawable gets the InkView as its callback, so its invalidateSelf reaches
 * that view. Removal clears the callback once the drawable is in no layer.
 */
package com.elnovex.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class InkCanvas {
	
	private InkView inkView;
	public static final int BOTTOM_LAYER = 0;
	public static final int SELECTION_LAYER = 1;
	public static final int DRAW_LAYER = 2;
	public static final int TOP_LAYER = 3;
	/**
	 * The constructor fills only indices 0 to 3 of the list array, one list per entry here.
	 */
	public static int[] layers = new int[] { 0, 1, 2, 3 };
	private ArrayList<Drawable>[] layerDrawables;
	public Matrix mInvertMatrix = new Matrix();
	public Matrix mViewMatrix = new Matrix();

	public InkCanvas(InkView inkView) {
		this.inkView = inkView;
		layerDrawables = new ArrayList[layers.length];
		layerDrawables[0] = new ArrayList<Drawable>();
		layerDrawables[1] = new ArrayList<Drawable>();
		layerDrawables[2] = new ArrayList<Drawable>();
		layerDrawables[3] = new ArrayList<Drawable>();

	}

	public InkView getInkView() {
		return inkView;
	}

	public void clear() {
		layerDrawables[0].clear();
		layerDrawables[1].clear();
		layerDrawables[2].clear();
		layerDrawables[3].clear();
		inkView.removeAllViews();

	}

	public void dispose() {
		inkView = null;
	}

	/**
	 * Lower layers draw first and later ones paint over them; within a layer, drawables draw in
	 * the order they were added.
	 */
	public void paintComponent(Canvas canvas) {
		for (int i = 0, n = layers.length; i < n; i++) {
			for (Drawable d : layerDrawables[i]) {
				d.draw(canvas);

			}
		}

	}

	public boolean needPaint() {
		for (int i = 0, n = layers.length; i < n; i++) {
			if (layerDrawables[i].size() > 0) {
				return true;
			}
		}

		return false;
	}

	private RectF invalidateRect = new RectF();

	/**
	 * Bounds are rounded to the nearest ints: (10.4, 20.6, 110.5, 60.2) gives left 10, top 21,
	 * width 101, height 39.
	 */
	public void addView(View view, RectF boundingBox) {
		Rect rec = new Rect();
		boundingBox.round(rec);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rec.width(), rec.height(),
				Gravity.TOP | Gravity.LEFT);
		params.leftMargin = rec.left;
		params.topMargin = rec.top;
		inkView.addView(view, params);
	}

	public void addView(View view) {
		inkView.addView(view);

	}

	public void removeView(View view) {
		inkView.removeView(view);

	}

	/**
	 * A duplicate in the same layer is ignored, but one drawable may sit in several layers. It is
	 * invalidated even when already present. A layer outside 0 to 3 throws.
	 */
	public void addDrawable(int layer, Drawable drawble) {
		if (drawble != null) {
			ArrayList<Drawable> drawables = layerDrawables[layer];
			if (drawables != null) {
				if (!drawables.contains(drawble)) {
					drawables.add(drawble);
					drawble.setCallback(inkView);
				}

			}
			drawble.invalidateSelf();
		}

	}

	public void removeDrawable(Drawable drawble) {
		if (drawble != null) {
			// Invalidates before clearing the callback, so the redraw request still reaches the
			// view.
			drawble.invalidateSelf();
			drawble.setCallback(null);
			try {
				layerDrawables[BOTTOM_LAYER].remove(drawble);
				layerDrawables[SELECTION_LAYER].remove(drawble);
				layerDrawables[DRAW_LAYER].remove(drawble);
				layerDrawables[TOP_LAYER].remove(drawble);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Errors from the layer index are swallowed, and the callback is kept while another layer
	 * still holds the drawable.
	 */
	public void removeDrawable(int layer, Drawable drawble) {
		if (drawble != null) {
			drawble.invalidateSelf();
			try {
				layerDrawables[layer].remove(drawble);
			} catch (Exception e) {

			}
			if (!isInAnyLayer(drawble)) {
				drawble.setCallback(null);
			}

		}
	}

	private boolean isInAnyLayer(Drawable drawble) {
		for (ArrayList<Drawable> drawables : layerDrawables) {
			if (drawables.contains(drawble)) {
				return true;
			}
		}
		return false;
	}

	public void invalidate(float l, float t, float r, float b) {
		invalidateRect.set(l, t, r, b);
		invalidate(invalidateRect);

	}

	/**
	 * A null rect redraws the whole view. roundOut widens fractional edges outward: (1.2, 1.8,
	 * 3.1, 4.0) becomes (1, 1, 4, 4).
	 */
	public void invalidate(RectF r) {
		if (r == null) {
			inkView.invalidate();
		} else {
			Rect rec = new Rect();
			r.roundOut(rec);
			inkView.invalidate(rec);
		}
	}
}
