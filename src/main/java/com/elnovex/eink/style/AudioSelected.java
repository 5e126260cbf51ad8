package com.elnovex.eink.style;

/**
 * Node attribute: 1 when an audio node is selected.
 */
public class AudioSelected {
	private int value;

	public AudioSelected(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/** 1 marks the audio node selected, 0 not. */
	public void setSelected(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AudioSelected && java.util.Objects.equals(value, ((AudioSelected) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
