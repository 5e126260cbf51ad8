/*
 * Wraps one float width; TextBlockNodeRI builds a fresh one from its padded layout rectangle each
 * time it is asked, so setting a returned instance leaves the block unchanged.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: layout width of a paragraph.
 */
public class ParagraphLayoutWidth {
	private float value;

	public ParagraphLayoutWidth(float value) {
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
		return o instanceof ParagraphLayoutWidth && java.util.Objects.equals(value, ((ParagraphLayoutWidth) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
