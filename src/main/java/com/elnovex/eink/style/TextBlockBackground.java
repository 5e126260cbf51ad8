/*
 * Holds one int colour for a text box background, kept as given and compared and hashed by that
 * value alone.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: background colour of a text box.
 */
public class TextBlockBackground {
	private int value;

	public TextBlockBackground(int value) {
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
		return o instanceof TextBlockBackground && java.util.Objects.equals(value, ((TextBlockBackground) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
