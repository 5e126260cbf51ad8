/*
 * A character style naming a font file; applying it looks the name up through TypefaceUtils, where
 * a null or empty name or a missing file yields the default font.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: font file name of text.
 */
public class TextFont extends CharacterStyle {
	private String value;

	public TextFont(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		paint.setTypeface(TypefaceUtils.getTypeface(value));
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextFont && java.util.Objects.equals(value, ((TextFont) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
