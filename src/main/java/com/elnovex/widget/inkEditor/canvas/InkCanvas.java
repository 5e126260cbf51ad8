/*
 * Keeps four ordered lists of Drawables that paintComponent draws from bottom to top, and wraps a
 * PennableLayout for child views, touch and hover listeners, and invalidation. updateViewMatrix
 * caches the browser's view transform and its inverse. enqueue and getDirtyBounds run a change to
 * graphics nodes and then invalidate the union of the nodes' bounds from before and after that
 * change, mapped through the view matrix. init creates the selection, so it has to run before
 * reset or setCanvasSize.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.util.SwingUtilities;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.selection.SelectionListener;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedo;

import java.util.ArrayList;
import java.util.Set;

public class InkCanvas {
	/**
	 * Each constant is also an index into paintListeners, and a higher index paints later, on top.
	 */
	public static final int BOTTOM_LAYER = 0, SELECTION_LAYER = 1,
			DRAW_LAYER = 2, TOP_LAYER = 3;
	public static int[] layers = { BOTTOM_LAYER, SELECTION_LAYER, DRAW_LAYER,
			TOP_LAYER };
	/**
	 * Filled by updateViewMatrix from the browser, with mInvertMatrix as its inverse;
	 * getDirtyBounds maps node bounds through it into layout pixels.
	 */
	public Matrix mViewMatrix = new Matrix();
	public Matrix mInvertMatrix = new Matrix();
	private PennableLayout layout;
	private ArrayList<Drawable>[] paintListeners;

	public InkObject mInk;
	public float mScaleX, mScaleY;
	public boolean mCache = false;

	public InkCanvas(PennableLayout layout) {
		this.layout = layout;
		// Every slot is filled below, so no layer list is ever null.
		this.paintListeners = new ArrayList[layers.length];// 可以笔画的层数
		paintListeners[BOTTOM_LAYER] = new ArrayList<Drawable>();
		paintListeners[SELECTION_LAYER] = new ArrayList<Drawable>();
		paintListeners[DRAW_LAYER] = new ArrayList<Drawable>();
		paintListeners[TOP_LAYER] = new ArrayList<Drawable>();
	}
	public InkObject getInk() {
		return mInk;
	}


	private static final boolean DEBUG_FLAG = false;

	private static int pendingLayer;

	public InkContext mInkContext;
	public UndoRedo undoRedo = new UndoRedo(this);
	public Selection selection;

	/**
	 * Runs task as a side effect before returning the bounds.
	 */
	public static RectF getDirtyBounds(InkCanvas canvas, Runnable task,
			Set dirtyNodes) {
		return canvas.getDirtyBounds(task, dirtyNodes);
	}

	public InkContext getInkContext() {
		return mInkContext;
	}

	public Context getContext() {
		return layout.getContext();
	}

	public UndoRedo getUndoRedo() {
		return undoRedo;
	}

	public Selection getSelection() {
		return selection;
	}

	/**
	 * The same listener receives both touch and hover events from the layout.
	 */
	public void setSelectionListener(SelectionListener listener) {
		layout.setOnTouchListener(listener);
		layout.setOnHoverListener(listener);
	}

	/**
	 * The bounds are rounded to whole pixels and the view is placed with margins from the
	 * top-left. For example, (10.4, 20.6, 50.5, 60.2) rounds to (10, 21, 51, 60), which gives a 41
	 * by 39 view.
	 */
	public void addView(View view, RectF bounds) {
		Rect rect = new Rect();
		bounds.round(rect);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		layout.addView(view, lp);
	}

	public void addView(View view) {
		layout.addView(view);
	}

	/**
	 * Scratch point reused by updateViewMatrix.
	 */
	private PointF scale = new PointF();
	
	public PennableLayout getPennableLayout(){
		return layout;
	}

	public InkBrowser getSvgBrowser() {
		if (layout == null) {
			return null;
		} else {
			return layout.getBrowser();
		}
	}

	public void updateViewMatrix() {
		layout.getBrowser().copyScale(scale);
		mScaleX = scale.x;
		mScaleY = scale.y;
		layout.getBrowser().copyViewTransform(mViewMatrix);
		// If the matrix is not invertible, Matrix.invert returns false and mInvertMatrix keeps its
		// previous value.
		mViewMatrix.invert(mInvertMatrix);
	}

	public void onCanvasSizeChanged() {
		updateViewMatrix();
	}

	public void removeView(View view) {
		layout.removeView(view);
	}

	/**
	 * A drawable is added once per layer but can sit in several layers. invalidateSelf runs even
	 * when the drawable was already present, and a bad layer index throws.
	 */
	public void addLayerPaintListener(int layer, Drawable lis) {
		if (lis != null) {
			ArrayList<Drawable> listeners = paintListeners[layer];
			if (listeners != null) {
				if (!listeners.contains(lis)) {
					listeners.add(lis);
					lis.setCallback(layout);
				}
			}
			lis.invalidateSelf();
		}
	}

	public void removePaintListener(Drawable lis) {// 那么从PaintListeners中删除所有对象
		if (lis != null) {
			// Invalidating before clearing the callback lets the layout repaint the area the
			// drawable covered, because afterwards invalidateSelf no longer reaches the layout.
			lis.invalidateSelf();
			lis.setCallback(null);
			try {
				paintListeners[BOTTOM_LAYER].remove(lis);// 底层的删除了
				paintListeners[SELECTION_LAYER].remove(lis);
				paintListeners[DRAW_LAYER].remove(lis);
				paintListeners[TOP_LAYER].remove(lis);
			} catch (Exception e) {
			}
		}
	}

	public void removePaintListener(int layer, Drawable lis) {// 从指定层次中删除
		if (lis != null) {
			lis.invalidateSelf();
			lis.setCallback(null);
			try {
				paintListeners[layer].remove(lis);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Uses invalidate on the event thread and postInvalidate from other threads. A null rect
	 * repaints the whole layout, and roundOut widens fractional edges so they are covered.
	 */
	public void doRepaint(RectF dirtyBounds) {// 绘制的区域
		if (layout == null) {
			return;
		}
		if (dirtyBounds == null) {
			if (SwingUtilities.isEventDispatchThread()) {
				layout.invalidate();
			} else {
				layout.postInvalidate();
			}
		} else {
			Rect rect = new Rect();
			dirtyBounds.roundOut(rect);
			if (SwingUtilities.isEventDispatchThread()) {
				layout.invalidate(rect);
			} else {
				layout.postInvalidate(rect.left, rect.top, rect.right,
						rect.bottom);
			}
		}
	}

	/**
	 * Shared by each call so that the four-float overload does not allocate.
	 */
	private RectF invalidRect = new RectF();

	public void invalidate(float left, float top, float right, float bottom) {// 让其内容无效
		invalidRect.set(left, top, right, bottom);
		invalidate(invalidRect);
	}

	/**
	 * Calls layout.invalidate directly whatever the thread, unlike doRepaint.
	 */
	public void invalidate(RectF dirtyBounds) {
		if (layout == null) {
			return;
		}
		if (dirtyBounds == null) {
			layout.invalidate();
		} else {
			Rect rect = new Rect();
			dirtyBounds.roundOut(rect);
			layout.invalidate(rect);
		}
	}

	/**
	 * The runnable changes dirtyNodes. When later is set off the event thread, both the change and
	 * the invalidation are posted; otherwise they run now. A null runnable does nothing.
	 */
	public void enqueue(final Runnable runnable,
			final Set<GraphicsNode> dirtyNodes, boolean later) {
		if (runnable != null) {
			boolean uiThread = SwingUtilities.isEventDispatchThread();

			if (later && !uiThread) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						invalidate(getDirtyBounds(runnable, dirtyNodes));
					}

				});
				return;
			}

			if (uiThread) {
				RectF bounds = getDirtyBounds(runnable, dirtyNodes);
				invalidate(bounds);
			} else {
				doRepaint(getDirtyBounds(runnable, dirtyNodes));
			}
		}
	}

	/**
	 * Unioning bounds before and after the change repaints both the old and the new area. For
	 * example, a node moving from (0,0,10,10) to (20,0,30,10) gives (0,0,30,10) before view
	 * mapping. Nodes without bounds are skipped.
	 */
	private RectF getDirtyBounds(Runnable runnable, Set<GraphicsNode> dirtyNodes) {
		RectF rect = new RectF();
		for (GraphicsNode node : dirtyNodes) {
			node.invalidate();
			RectF bounds = ShapeToolkit.getNodeBounds(node);
			if (bounds != null) {
				rect.union(bounds);
			}
		}
		runnable.run();
		for (GraphicsNode node : dirtyNodes) {
			RectF bounds = ShapeToolkit.getNodeBounds(node);
			if (bounds != null) {
				rect.union(bounds);
			}
		}
		mViewMatrix.mapRect(rect);
		return rect;
	}

	public boolean needPaint() {
		for (int i = 0; i < layers.length; i++) {
			if (paintListeners[i].size() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Layers draw in index order, and drawables within a layer draw in insertion order.
	 */
	public void paintComponent(Canvas canvas) {// 一共有四层 0 1 2 3
		for (int i = 0; i < layers.length; i++) {
			for (Drawable v : paintListeners[i]) {
				v.draw(canvas);
			}
		}
	}

	/**
	 * Creates the context and selection that reset, setCanvasSize and getSelection rely on.
	 */
	public void init() {
		mInkContext = new InkContext(this);
		selection = new Selection(this);
		mInkContext.mDefaultShapeModule.notifyDrawingMode();
	}

	public void reset() {
		onCanvasSizeChanged();
		undoRedo.reset();
		selection.clearSelection();
	}

	/**
	 * Empties the lists without detaching the drawables' callbacks, and removes every child view.
	 */
	public void clear() {
		paintListeners[BOTTOM_LAYER].clear();
		paintListeners[SELECTION_LAYER].clear();
		paintListeners[DRAW_LAYER].clear();
		paintListeners[TOP_LAYER].clear();
		layout.removeAllViews();
	}

	public void dispose() {
		if (mInkContext != null) {
			mInkContext.dispose();
			mInkContext = null;
		}
		if (undoRedo != null) {
			undoRedo.dispose();
		}
		// After this, doRepaint and invalidate return early and getSvgBrowser returns null.
		layout = null;
		undoRedo = null;
	}

	/**
	 * The order matters: the new size changes the view transform, the cached matrices are
	 * refreshed, the browser flushes, and then the selection is refreshed against the new
	 * transform.
	 */
	public void setCanvasSize(int right, int bottom) {
		layout.getBrowser().setCanvasSize(right, bottom);

		onCanvasSizeChanged();

		layout.getBrowser().flush();

		selection.refreshSelection(false);
	}

	public void updateInk() {
		// A layout ink that is not an InkObject throws ClassCastException.
		mInk = (InkObject) layout.getInk();
	}

}
