package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * A handle of a selection frame. The position code picks the action a drag on it does: 4 and 9
 * move, 5 resizes, 6 rotates, 7 ends the selection; 9 is the frame itself.
 */
public abstract class SelectionItem {
	public final int mPosition;

	protected SelectionItem(int position) {
		mPosition = position;
	}

	public abstract void setPoint(float x, float y);

	public abstract void getPoint(Point point);

	public abstract Drawable getDrawable();

	public abstract boolean intersectsItem(float x, float y);

	/** A persistent item stays on the canvas while another item is dragged. */
	public boolean isPersistent() {
		return false;
	}
}
