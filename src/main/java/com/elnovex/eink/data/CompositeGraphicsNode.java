/*
 * Declares the child operations of a composite node. AbstractInkBuilder walks the children with
 * listIterator when writing a tree, and changes are passed as node sequences.
 */
package com.elnovex.eink.data;

import java.util.ListIterator;

/**
 * A node that has child nodes.
 */
public interface CompositeGraphicsNode extends GraphicsNode {

	ListIterator<GraphicsNode> listIterator();

	void appendNodes(NodeSequence added);

	void insertNodes(int index, NodeSequence nodes);

	void deleteNodes(NodeSequence removed);

	void replaceNodes(NodeSequence oldChildren, NodeSequence newChildren);

	void moveToForeground(NodeSequence nodes);

	void setAttributes(NodeSequence nodes, Object[] values);
}
