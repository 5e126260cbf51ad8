package com.elnovex.eink.style;

/**
 * Node attribute: text size in density-independent pixels; the paint draws it at the screen density.
 */
public class TextSize extends CharacterStyle {
	private float value;

	public TextSize(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		paint.setTextSize(value * paint.getScreenDensity());
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextSize && java.util.Objects.equals(value, ((TextSize) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
