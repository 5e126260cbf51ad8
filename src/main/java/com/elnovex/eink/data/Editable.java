package com.elnovex.eink.data;

import java.util.HashMap;

/**
 * A node sequence that can be changed: nodes appended, inserted, deleted, replaced, brought
 * forward, and attributes set on runs of nodes.
 */
public interface Editable extends NodeSequence, GraphicsNodeChangeSource {

	void replace(GraphicsNode prev, GraphicsNode newNode);

	void replace(NodeSequence remove, NodeSequence insert);

	void bringForeground(GraphicsNode node);

	void bringForeground(NodeSequence nodes);

	void restoreOriginLocate(HashMap<Integer, GraphicsNode> recordGraphics);

	void append(GraphicsNode node);

	void append(NodeSequence insert);

	void insert(int index, GraphicsNode node);

	void insert(int index, NodeSequence insert);

	void delete(GraphicsNode node);

	void delete(NodeSequence remove);

	void clear();

	NodeSequence setAttribute(NodeSequence nodes, Object attribute);

	NodeSequence setAttributes(NodeSequence nodes, Object[] attributes);

	NodeSequence setBatchAttributes(NodeSequence nodes, Object[] attributes);

	void removeAttribute(NodeSequence nodes, Object attribute);

	void markDirty();

	int posAt(GraphicsNode node);
}
