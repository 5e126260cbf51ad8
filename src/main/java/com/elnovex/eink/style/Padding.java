/*
 * Holds the four insets in one RectF, by reference: TextBlockNodeRI shrinks the layout rectangle
 * by its left, top, right and bottom. Equality compares the coordinates.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: inner padding of a text box.
 */
public class Padding {
	private android.graphics.RectF value;

	public Padding(android.graphics.RectF value) {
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
		return o instanceof Padding && java.util.Objects.equals(value, ((Padding) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
