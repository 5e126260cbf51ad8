/*
 * Holds one int type code reached through getType and setType; instances are equal exactly when
 * their codes match.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: how the text indent is measured.
 */
public class TextIndentType {
	private int value;

	public TextIndentType(int value) {
		this.value = value;
	}

	public int getType() {
		return value;
	}

	public void setType(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextIndentType && java.util.Objects.equals(value, ((TextIndentType) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
