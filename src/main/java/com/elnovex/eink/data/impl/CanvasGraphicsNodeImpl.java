/*
 * Canvas node built as an editable FlattenableNode, so getNodeSequence yields a live EditableImpl;
 * it also keeps a view box and a width and height that stay 0 until setCanvasSize.
 */
package com.elnovex.eink.data.impl;

import android.graphics.RectF;

import com.elnovex.eink.data.CanvasGraphicsNode;

public class CanvasGraphicsNodeImpl extends FlattenableNode implements CanvasGraphicsNode {

	public RectF viewBox;

	public float canvasWidth = 0;
	public float canvasHeight = 0;

	public CanvasGraphicsNodeImpl() {
		super(true);
	}

	public RectF getViewBox() {
		return viewBox;
	}

	/**
	 * Copies the value into its own RectF, so later edits to the caller's rectangle are not seen;
	 * the same or an equal value is ignored.
	 */
	public void setViewBox(RectF value) {
		if ((value != viewBox)
				&& ((value == null) || !value.equals(viewBox))) {
			if (value == null) {
				viewBox = null;
			} else {
				if (viewBox == null) {
					viewBox = new RectF();
				}
				viewBox.set(value);
			}
		}
	}

	@Override
	public float getCanvasWidth() {
		return this.canvasWidth;
	}

	@Override
	public float getCanvasHeight() {
		return this.canvasHeight;
	}

	@Override
	public void setCanvasSize(float width, float height) {
		this.canvasWidth = width;
		this.canvasHeight = height;
	}

}
