package com.elnovex.eink.style;

/**
 * Node attribute: underlines the text.
 */
public class Underline extends CharacterStyle {

	@Override
	public boolean updateDrawState(InkPaint paint) {
		paint.setUnderlineText(true);
		return true;
	}
}
