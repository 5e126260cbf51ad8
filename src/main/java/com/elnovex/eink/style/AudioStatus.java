/*
 * Holds one mutable int for the state, and equality and hashing follow that value alone.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: record/play state of an audio node.
 */
public class AudioStatus {
	private int value;

	public AudioStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Writes the same field as setValue, so either setter gives the same result.
	 */
	public void setState(int state) {
		this.value = state;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AudioStatus && java.util.Objects.equals(value, ((AudioStatus) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
