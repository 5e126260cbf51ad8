/*
 * Maps selection handle indexes to drawables: callers may set or reset custom drawables, and
 * getSelectionItemDrawables fills indexes 7, 5, 4 and 6 from ResourceManager's defaults wherever
 * no drawable is set.
 */
package com.elnovex.widget.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.HashMap;

public class ItemDrawableController {

	private HashMap<Integer, Drawable> drawables;

	public void clear() {
		if (drawables != null) {
			drawables.clear();
		}
		drawables = null;
	}

	@SuppressLint("UseSparseArrays")
	public void setSelectionItemDrawable(int item, Drawable drawable) {
		if (drawables == null) {
			drawables = new HashMap<Integer, Drawable>();
		}
		if(drawables.containsKey(item)) 
			drawables.remove(item);
		drawables.put(item, drawable);
	}

	/**
	 * Removing a custom drawable lets the next getSelectionItemDrawables reload the default for
	 * that index.
	 */
	public void resetSelectionItemDrawable(int item) {
		if( drawables != null ) {
			if(drawables.containsKey(item)) {
				drawables.remove(item);
			}
		}
	}

	/**
	 * Returns the live map, not a copy, so changes to it carry into later calls.
	 */
	public HashMap<Integer, Drawable> getSelectionItemDrawables() {
		loadSelectionDrawables();
		return drawables;
	}

	@SuppressLint("UseSparseArrays")
	private void loadSelectionDrawables() {
		ResourceManager rm = ResourceManager.getDefault();
		if (drawables == null) {
			drawables = new HashMap<Integer, Drawable>();
		}
		loadDrawable(rm, 7,
				"selection_item_northwest");
		loadDrawable(rm, 5,
				"selection_item_southeast");
		loadDrawable(rm, 4,
				"selection_item_northeast");
		loadDrawable(rm, 6,
				"selection_item_southwest");
	}

	private void loadDrawable(ResourceManager rm, int index, String url) {
		if (!drawables.containsKey(index))
			drawables.put(index, rm.getDrawable(url));
	}

}
