/*
 * Round-trips the TextBlockStyle int: AbstractInkBuilder calls buildValue when writing a node's
 * styles and buildAttribute when reading them, with the int wrapped in an IntValue.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextBlockStyle;

/**
 * Stores the TextBlockStyle style of a node as attribute 4192.
 */
public class TextBlockStyleBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4192;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((TextBlockStyle) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextBlockStyle(value.getInt());
	}
}
