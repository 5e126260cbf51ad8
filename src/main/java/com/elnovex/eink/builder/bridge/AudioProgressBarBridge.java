/*
 * buildValue stores the progress bar's int as an IntValue and buildAttribute wraps getInt back
 * into an AudioProgressBar. A value of any other type makes getInt throw.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioProgressBar;

/**
 * Stores the AudioProgressBar style of a node as attribute 4320.
 */
public class AudioProgressBarBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4320;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((AudioProgressBar) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new AudioProgressBar(value.getInt());
	}
}
