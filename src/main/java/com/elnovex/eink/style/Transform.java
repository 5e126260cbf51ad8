/*
 * Holds a Matrix by reference, so changes made to the returned matrix are seen through this
 * attribute; equality compares the matrix values.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: transform of a node.
 */
public class Transform {
	private android.graphics.Matrix value;

	public Transform(android.graphics.Matrix value) {
		this.value = value;
	}

	public android.graphics.Matrix getValue() {
		return value;
	}

	public void setValue(android.graphics.Matrix value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Transform && java.util.Objects.equals(value, ((Transform) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
