/*
 * Wraps one float spacing value compared as a boxed Float, so equal values hash alike and NaN
 * equals itself.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: line spacing of a paragraph.
 */
public class LineSpacing {
	private float value;

	public LineSpacing(float value) {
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
		return o instanceof LineSpacing && java.util.Objects.equals(value, ((LineSpacing) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
