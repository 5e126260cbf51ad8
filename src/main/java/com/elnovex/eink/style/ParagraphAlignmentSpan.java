/*
 * Holds one int alignment code for a whole paragraph, stored unchecked; equals and hashCode follow
 * that code only.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: alignment of a paragraph.
 */
public class ParagraphAlignmentSpan {
	private int value;

	public ParagraphAlignmentSpan(int value) {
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
		return o instanceof ParagraphAlignmentSpan && java.util.Objects.equals(value, ((ParagraphAlignmentSpan) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
