/*
 * Wraps one float pen width; when a stroke node has none, StrokesNodeRI uses the pen engine's
 * default width instead. Compared as a boxed Float.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: pen width of strokes.
 */
public class StrokeWidth {
	private float value;

	public StrokeWidth(float value) {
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
		return o instanceof StrokeWidth && java.util.Objects.equals(value, ((StrokeWidth) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
