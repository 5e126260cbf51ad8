package com.elnovex.eink.style;

/**
 * Node attribute: background rectangle of a word.
 */
public class WordBackground {
	private android.graphics.RectF value;

	public WordBackground(android.graphics.RectF value) {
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
		return o instanceof WordBackground && java.util.Objects.equals(value, ((WordBackground) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
