/*
 * Holds one mutable int alignment code, stored as given with no range check; two instances are
 * equal and hash alike exactly when their codes match.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: alignment of a line.
 */
public class LineAlignmentSpan {
	private int value;

	public LineAlignmentSpan(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LineAlignmentSpan && java.util.Objects.equals(value, ((LineAlignmentSpan) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
