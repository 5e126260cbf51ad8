/*
 * Stores a word's background colour as a nullable Integer; two backgrounds are equal when both
 * hold the same colour.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: background colour of a word.
 */
public class WordBackground {
	private Integer value;

	public WordBackground(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		// Objects.equals also treats two null colours as equal, and hashCode then gives 0.
		return o instanceof WordBackground && java.util.Objects.equals(value, ((WordBackground) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
