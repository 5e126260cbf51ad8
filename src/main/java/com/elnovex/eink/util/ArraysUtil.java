/*
 * Copies a node sequence or the given items into a new ArrayList in the same order.
 */
package com.elnovex.eink.util;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns node sequences and arrays into lists.
 */
public final class ArraysUtil {

	private ArraysUtil() {
	}

	public static List<GraphicsNode> toList(NodeSequence nodes) {
		List<GraphicsNode> list = new ArrayList<GraphicsNode>();
		// A null sequence gives an empty list rather than null.
		if (nodes != null) {
			for (int i = 0, len = nodes.length(); i < len; i++) {
				list.add(nodes.nodeAt(i));
			}
		}
		return list;
	}

	@SafeVarargs
	public static <T> List<T> toList(T... items) {
		List<T> list = new ArrayList<T>();
		// A null varargs array likewise gives an empty list.
		if (items != null) {
			for (T item : items) {
				list.add(item);
			}
		}
		return list;
	}
}
