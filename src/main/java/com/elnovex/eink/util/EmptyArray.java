/*
 * Holds a zero-length node array that callers can share instead of allocating new ones.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.data.GraphicsNode;

/**
 * Shared empty arrays.
 */
public final class EmptyArray {

	public static final GraphicsNode[] GRAPHICS_NODES = new GraphicsNode[0];

	private EmptyArray() {
	}
}
