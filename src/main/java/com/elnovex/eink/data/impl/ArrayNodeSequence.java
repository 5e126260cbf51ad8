/*
 * A read-only window over a GraphicsNode array, bounded by a start index (inclusive) and an end
 * index (exclusive) fixed at construction. Sub-sequences share the same backing array with shifted
 * bounds, and positions given to nodeAt, subSequence and getNodes count from start.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.Collection;
import java.util.NoSuchElementException;

public class ArrayNodeSequence implements NodeSequence {
	
	private final GraphicsNode[] nodes;
	
	private final int start;
	private final int end;
	
	/**
	 * A null node gives an empty sequence rather than one holding a null entry.
	 */
	public ArrayNodeSequence(GraphicsNode node) {
		this.nodes = new GraphicsNode[node != null ? 1 : 0];
		if (node != null) {
			nodes[0] = node;
		}
		start = 0;
		end = node != null ? 1 : 0;
	}

	public ArrayNodeSequence(Collection<GraphicsNode> nodes) {
		start = 0;
		// end is assigned inside the array-size expression, so it equals the collection size.
		this.nodes = new GraphicsNode[end = nodes.size()];
		nodes.toArray(this.nodes);
	}
	
	public ArrayNodeSequence(GraphicsNode[] nodes) {
		this(nodes, 0, nodes == null ? 0 : nodes.length);
	}
	
	public ArrayNodeSequence(GraphicsNode[] nodes, int start, int end) {
		if (nodes == null) {
			this.nodes = EmptyArray.GRAPHICS_NODES;
			this.start = 0;
			this.end = 0;
			return;
		}
		// Bounds must satisfy 0 <= start <= end <= nodes.length; the given array is kept as is,
		// not copied.
		if (start > end || start < 0 || end > nodes.length) {
			throw new IllegalArgumentException("start = " + start
					+ ", end = " + end + ", length = " + nodes.length);
		}
		this.nodes = nodes;
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Index -1 returns the node just before this sequence and -2 the node
	 * just after it, or null when there is none.
	 */
	public GraphicsNode nodeAt(int index) {
		if (start == 0 && index == -1) {
			return null;
		}
		if (end == nodes.length && index == -2) {
			return null;
		}

		if (index == -1) {
			return nodes[start - 1];
		} else if (index == -2) {
			return nodes[end];
		}
		
		// A relative index maps onto the backing array, so with start 2, index 1 reads nodes[3].
		final int pos = index + start;
		if (pos < start || pos >= end) {
			throw new NoSuchElementException("index = " + pos);
		}
		return nodes[pos];
	}

	public int length() {
		return (end - start);
	}

	public NodeSequence subSequence(int start, int end) {
		// Offsets are relative to this view, so a view starting at 4 asked for (1, 3) covers
		// backing slots 5 and 6.
		return new ArrayNodeSequence(nodes, this.start + start, this.start + end);
	}

	public void getNodes(int start, int end, GraphicsNode[] dest, int destoff) {
		int length = this.end - this.start;
		if (start > end || start < 0 || end > length) {
			throw new NoSuchElementException("start = " + start + ", end = " + end + ", destoff = " + destoff);
		}
		System.arraycopy(this.nodes, this.start + start, dest, destoff, end - start);
	}

	public GraphicsNode[] toArray() {
		final int len = end - start;
		if (len <= 0) {
			return EmptyArray.GRAPHICS_NODES;
		}
		// A view spanning the whole array hands back the backing array itself, so callers share
		// it.
		if ((start == 0) && (end == nodes.length)) {
			return nodes;
		}
		GraphicsNode[] result = new GraphicsNode[len];
		System.arraycopy(nodes, start, result, 0, len);
		return result;
	}

	public boolean contains(GraphicsNode node) {
		return indexOf(node) != -1;
	}

	public int indexOf(GraphicsNode node) {
		for (int i = start; i < end; i++) {
			// Nodes match by getId, not by reference or equals.
			if (nodes[i].getId() == node.getId()) {
				return i; 
			}
		}
		return -1;
	}

}
