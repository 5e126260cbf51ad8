/*
 * AbstractInkBuilder calls buildValue while writing a node's styles and buildAttribute while
 * reading them back; the background goes through as a plain int, so a round trip keeps it
 * unchanged.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextBlockBackground;

/**
 * Stores the TextBlockBackground style of a node as attribute 4176.
 */
public class TextBlockBackgroundBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4176;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((TextBlockBackground) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextBlockBackground(value.getInt());
	}
}
