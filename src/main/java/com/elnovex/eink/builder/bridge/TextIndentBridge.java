/*
 * Round-trips the indent as a float: AbstractInkBuilder calls buildValue when writing a node's
 * styles and buildAttribute when reading them back.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextIndent;

/**
 * Stores the TextIndent style of a node as attribute 4224.
 */
public class TextIndentBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4224;
	}

	@Override
	public Value buildValue(Object obj) {
		return new FloatValue(((TextIndent) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextIndent(value.getFloat());
	}
}
