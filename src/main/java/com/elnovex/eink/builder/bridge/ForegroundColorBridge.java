/*
 * buildValue stores the color's int as an IntValue and buildAttribute wraps getInt back into a
 * ForegroundColor. A value of any other type makes getInt throw.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.ForegroundColor;

/**
 * Stores the ForegroundColor style of a node as attribute 4128.
 */
public class ForegroundColorBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4128;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((ForegroundColor) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new ForegroundColor(value.getInt());
	}
}
