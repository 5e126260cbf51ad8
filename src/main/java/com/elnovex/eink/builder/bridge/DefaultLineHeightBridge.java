/*
 * buildValue stores the line height as a FloatValue and buildAttribute rebuilds it from getFloat,
 * e.g. 24.5 stays 24.5. An int value makes getFloat throw rather than convert.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.DefaultLineHeight;

/**
 * Stores the DefaultLineHeight style of a node as attribute 4112.
 */
public class DefaultLineHeightBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4112;
	}

	@Override
	public Value buildValue(Object obj) {
		return new FloatValue(((DefaultLineHeight) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new DefaultLineHeight(value.getFloat());
	}
}
