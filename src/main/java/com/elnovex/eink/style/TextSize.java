package com.elnovex.eink.style;

/**
 * Node attribute: text size in pixels.
 */
public class TextSize {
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
	public boolean equals(Object o) {
		return o instanceof TextSize && java.util.Objects.equals(value, ((TextSize) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
