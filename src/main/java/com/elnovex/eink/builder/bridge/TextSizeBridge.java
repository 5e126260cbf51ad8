/*
 * Round-trips the text size as a float: buildValue wraps it in a FloatValue for writing, and
 * buildAttribute turns getFloat back into a TextSize.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextSize;

/**
 * Stores the TextSize style of a node as attribute 4240.
 */
public class TextSizeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4240;
	}

	@Override
	public Value buildValue(Object obj) {
		return new FloatValue(((TextSize) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextSize(value.getFloat());
	}
}
