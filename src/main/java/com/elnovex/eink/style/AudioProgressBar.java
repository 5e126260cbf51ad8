package com.elnovex.eink.style;

/**
 * Node attribute: play progress of an audio node and its maximum.
 */
public class AudioProgressBar {
	private int value;
	private int max;

	public AudioProgressBar(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
