/*
 * A character style that holds one colour int, applies it to the paint and is compared by value.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: colour of strokes or text.
 */
public class ForegroundColor extends CharacterStyle {
	private int value;

	public ForegroundColor(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		// The int goes to Paint.setColor as a packed ARGB colour; true is returned even when the
		// paint already had that colour.
		paint.setColor(value);
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ForegroundColor && java.util.Objects.equals(value, ((ForegroundColor) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
