/*
 * Stores the padding rectangle as four floats in the order left, top, right, bottom, and rebuilds
 * a RectF in the same order on read.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.RectF;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.Padding;

/**
 * Stores the Padding style of a node as attribute 4272.
 */
public class PaddingBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4272;
	}

	@Override
	public Value buildValue(Object obj) {
		RectF r = ((Padding) obj).getValue();
		// A null rectangle yields a null value instead of an array.
		return r == null ? null : new FloatArrayValue(new float[] { r.left, r.top, r.right, r.bottom });
	}

	@Override
	public Object buildAttribute(Value value) {
		// Expects at least four floats; a shorter array throws.
		float[] f = value.getFloatArray();
		return new Padding(new RectF(f[0], f[1], f[2], f[3]));
	}
}
