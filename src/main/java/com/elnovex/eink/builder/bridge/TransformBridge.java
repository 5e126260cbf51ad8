/*
 * Stores the transform matrix as its nine float values and rebuilds a Matrix from them when read.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Matrix;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.Transform;

/**
 * Stores the Transform style of a node as attribute 4256.
 */
public class TransformBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4256;
	}

	@Override
	public Value buildValue(Object obj) {
		Matrix m = ((Transform) obj).getValue();
		// A Transform without a matrix gives a null value, which writeNode skips.
		if (m == null) {
			return null;
		}
		// Matrix.getValues fills all nine entries, and setValues reads the same layout back.
		float[] f = new float[9];
		m.getValues(f);
		return new FloatArrayValue(f);
	}

	@Override
	public Object buildAttribute(Value value) {
		Matrix m = new Matrix();
		m.setValues(value.getFloatArray());
		return new Transform(m);
	}
}
