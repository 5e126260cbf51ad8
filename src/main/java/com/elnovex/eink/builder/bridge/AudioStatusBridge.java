/*
 * buildValue stores the status's int as an IntValue and buildAttribute wraps getInt back into an
 * AudioStatus. A value of any other type makes getInt throw.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioStatus;

/**
 * Stores the AudioStatus style of a node as attribute 4288.
 */
public class AudioStatusBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4288;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((AudioStatus) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new AudioStatus(value.getInt());
	}
}
