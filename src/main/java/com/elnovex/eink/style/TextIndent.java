/*
 * Wraps one float indent; equality uses Float semantics, so 0.0 and -0.0 count as different
 * indents.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: first-line indent of a paragraph.
 */
public class TextIndent {
	private float value;

	public TextIndent(float value) {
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
		return o instanceof TextIndent && java.util.Objects.equals(value, ((TextIndent) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
