/*
 * AbstractInkBuilder calls buildValue when writing a node's styles and buildAttribute when reading
 * them back, so the width float makes the round trip unchanged.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.StrokeWidth;

/**
 * Stores the StrokeWidth style of a node as attribute 4160.
 */
public class StrokesWidthBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4160;
	}

	@Override
	public Value buildValue(Object obj) {
		return new FloatValue(((StrokeWidth) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new StrokeWidth(value.getFloat());
	}
}
