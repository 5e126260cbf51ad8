package com.elnovex.eink.style;

/**
 * Node attribute: style code of a text box (2 = bordered with padding).
 */
public class TextBlockStyle {
	private int value;

	public TextBlockStyle(int value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextBlockStyle && java.util.Objects.equals(value, ((TextBlockStyle) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
