/*
 * Holds one mutable int; equals and hashCode depend on that value only, so two instances with the
 * same length are equal and hash alike.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: recorded length of an audio node.
 */
public class AudioDuration {
	private int value;

	public AudioDuration(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AudioDuration && java.util.Objects.equals(value, ((AudioDuration) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
