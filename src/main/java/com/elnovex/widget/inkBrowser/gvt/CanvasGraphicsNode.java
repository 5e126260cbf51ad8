package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

/**
 * The page canvas: the first child of the root. It has a canvas size and an optional document
 * rectangle (attribute 112, the view box), and holds the page's layers as children.
 */
public class CanvasGraphicsNode extends CompositeGraphicsNode {

	private float mWidth;

	private float mHeight;

	private RectF mDocumentRect;

	public CanvasGraphicsNode() {
	}

	public CanvasGraphicsNode(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public float getCanvasWidth() {
		return mWidth;
	}

	public float getCanvasHeight() {
		return mHeight;
	}

	public void setCanvasSize(float width, float height) {
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			invalidateGeometryCache();
		}
	}

	public RectF getDocumentRect() {
		return mDocumentRect;
	}

	/**
	 * A null rectangle clears it. The rectangle is copied.
	 */
	public void setDocumentRect(RectF rect) {
		if (rect == null ? mDocumentRect == null : rect.equals(mDocumentRect)) {
			return;
		}
		fireGraphicsNodeChangeStarted(112);
		mDocumentRect = rect == null ? null : new RectF(rect);
		invalidateGeometryCache();
		fireAttrChangedEvent(112);
		fireGraphicsNodeChangeCompleted();
	}

	@Override
	public int getNodeType() {
		return TYPE_CANVAS;
	}
}
