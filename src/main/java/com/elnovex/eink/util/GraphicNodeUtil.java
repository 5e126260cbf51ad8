package com.elnovex.eink.util;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;

/**
 * Helpers for walking the node tree.
 */
public final class GraphicNodeUtil {

	private GraphicNodeUtil() {
	}

	/** True for a composite whose children are walked (not an atomic word node). */
	public static boolean isRecursiveNode(GraphicsNode node) {
		return node instanceof CompositeGraphicsNode && !node.isAtomicNode();
	}
}
