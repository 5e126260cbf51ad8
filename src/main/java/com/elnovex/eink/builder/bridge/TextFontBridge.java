/*
 * Keeps the font name as a char array value, and buildAttribute turns the chars back into a
 * String.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextFont;

/**
 * Stores the TextFont style of a node as attribute 4208.
 */
public class TextFontBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4208;
	}

	@Override
	public Value buildValue(Object obj) {
		String s = ((TextFont) obj).getValue();
		// A null font name gives a null value, which AbstractInkBuilder.writeNode skips, so no
		// attribute is written.
		return s == null ? null : new CharArrayValue(s.toCharArray());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextFont(new String(value.getCharArray()));
	}
}
