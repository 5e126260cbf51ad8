/*
 * Holds one mutable int visibility flag; equality and hash follow that value alone.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: 0 hides the node.
 */
public class Visibility {
	private int value;

	public Visibility(int value) {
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
		return o instanceof Visibility && java.util.Objects.equals(value, ((Visibility) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
