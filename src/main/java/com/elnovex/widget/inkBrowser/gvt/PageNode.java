package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

/**
 * A page of the canvas: a group of nodes with the page's rectangle (attribute 112).
 */
public class PageNode extends CompositeGraphicsNode {

	private final RectF mPageRect = new RectF();

	public PageNode(float width, float height) {
		mPageRect.set(0, 0, width, height);
	}

	public RectF getPageRect() {
		return mPageRect;
	}

	/**
	 * A null rectangle leaves the page as it is.
	 */
	public void setPageRect(RectF rect) {
		if (rect == null || rect.equals(mPageRect)) {
			return;
		}
		fireGraphicsNodeChangeStarted(112);
		mPageRect.set(rect);
		invalidateGeometryCache();
		fireAttrChangedEvent(112);
		fireGraphicsNodeChangeCompleted();
	}

	@Override
	public RectF getPrimitiveBounds() {
		RectF bounds = super.getPrimitiveBounds();
		RectF page = new RectF(mPageRect);
		if (bounds != null) {
			page.union(bounds);
		}
		return page;
	}

	@Override
	public int getNodeType() {
		return TYPE_PAGE;
	}
}
