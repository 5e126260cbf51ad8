/*
 * A selection handle backed by a Drawable whose box, sized to the drawable's intrinsic size, is
 * both what it draws and its hit area. setPoint and getPoint convert between the handle point and
 * that box through a fixed offset.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSelectionItem extends SelectionItem {
	private Drawable drawable = null;
	private Rect bounds = new Rect();
	private int offsetX = 0;
	private int offsetY=0;
	
	/**
	 * drawable must be non-null, since its intrinsic size is read here.
	 */
	public DrawableSelectionItem(int pos, Drawable drawable) {
		super(pos);
		this.drawable = drawable;
		bounds.set(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		updateOffset();
	}

	@Override
	public void setPoint(float x, float y) {
		// A 40x40 drawable set at (100.4,50.6) gets bounds (80,31)-(120,71), and getPoint then
		// returns (100,51).
		bounds.offsetTo(Math.round(x) + this.offsetX, Math.round(y)+ this.offsetY);

		Drawable drawable = getDrawable();
		drawable.invalidateSelf();
		drawable.setBounds(bounds);
		drawable.invalidateSelf();
	}

	@Override
	public void getPoint(Point point) {
		point.x = bounds.left - this.offsetX;
		point.y = bounds.top - this.offsetY;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}


	@Override
	public boolean intersectsItem(float x, float y) {
		// Coordinates are truncated, and Rect.contains excludes the right and bottom edges.
		return bounds.contains((int) x, (int) y);
	}

	
	private void updateOffset() {
		// position 9 is anchored at its top-left corner, the others are centered on their point
		if (mPosition==9) {
			this.offsetX=0;
			this.offsetY=0;
		}else {
			this.offsetX=-bounds.width()/2;
			this.offsetY=-bounds.height()/2;
			
		}
	}
}
