/*
 * Holds a RectF by reference, not a copy, so a change made through getValue, such as the text
 * block growing downward, is seen by every holder; equality compares coordinates.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: layout rectangle of a node.
 */
public class LayoutRectF {
	private android.graphics.RectF value;

	public LayoutRectF(android.graphics.RectF value) {
		this.value = value;
	}

	public android.graphics.RectF getValue() {
		return value;
	}

	public void setValue(android.graphics.RectF value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LayoutRectF && java.util.Objects.equals(value, ((LayoutRectF) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
