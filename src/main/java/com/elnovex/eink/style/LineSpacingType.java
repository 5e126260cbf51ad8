/*
 * Holds one int type code behind getType and setType rather than getValue; equality and hash
 * follow the code alone.
 */
package com.elnovex.eink.style;

/**
 * Node attribute: how the line spacing is measured (1 = multiple).
 */
public class LineSpacingType {
	private int value;

	public LineSpacingType(int value) {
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
		return o instanceof LineSpacingType && java.util.Objects.equals(value, ((LineSpacingType) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(value);
	}
}
