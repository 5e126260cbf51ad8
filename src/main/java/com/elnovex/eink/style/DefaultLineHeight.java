/*
 * Wraps one float; equals boxes both values as Float, so NaN equals NaN while 0.0 and -0.0 differ,
 * and hashCode agrees with that.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: default line height of a text box.
 */
public class DefaultLineHeight {
	private float value;

	public DefaultLineHeight(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DefaultLineHeight && java.util.Objects.equals(value, ((DefaultLineHeight) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
