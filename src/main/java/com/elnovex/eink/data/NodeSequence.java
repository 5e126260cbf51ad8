/*
 * Gives indexed access to a run of nodes: single lookup, length, slicing, bulk copy into an array
 * and membership search.
 */
package com.elnovex.eink.data;

/**
 * A read-only, indexed run of nodes.
 */
public interface NodeSequence {

	GraphicsNode nodeAt(int index);

	int length();

	NodeSequence subSequence(int start, int end);

	void getNodes(int start, int end, GraphicsNode[] dest, int destoff);

	GraphicsNode[] toArray();

	boolean contains(GraphicsNode node);

	int indexOf(GraphicsNode node);
}
