/*
 * buildValue unwraps the duration's int into an IntValue and buildAttribute wraps it back, so a
 * round trip keeps the number, e.g. 3000 stays 3000. A value that is not an int makes getInt
 * throw.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioDuration;

/**
 * Stores the AudioDuration style of a node as attribute 4304.
 */
public class AudioDurationBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4304;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((AudioDuration) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new AudioDuration(value.getInt());
	}
}
