package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.draft.ParagraphNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph; its children are characters and handwritten words.
 */
public class ParagraphNodeImpl extends FlattenableNode implements ParagraphNode {

	public ParagraphNodeImpl() {
		super(true);
	}

	/**
	 * Moves the children from index on into a new paragraph with the same attributes and returns
	 * it (not attached anywhere yet).
	 */
	public ParagraphNode split(int index) {
		ParagraphNodeImpl tail = new ParagraphNodeImpl();
		tail.setAttr(getAttributeSet().getAll());
		List<GraphicsNode> moved = new ArrayList<GraphicsNode>();
		for (int i = Math.max(0, index); i < children.size(); i++) {
			moved.add(children.get(i));
		}
		if (!moved.isEmpty()) {
			deleteNodes(new ArrayNodeSequence(moved));
			for (GraphicsNode node : moved) {
				node.setOnlineState(false);
			}
			tail.addAll(moved);
		}
		return tail;
	}

	/** Appends the children of other (already taken out of its parent) to this paragraph. */
	public void merge(ParagraphNode other) {
		if (other == null) {
			return;
		}
		List<GraphicsNode> moved = new ArrayList<GraphicsNode>(((CompositeGraphicsNodeImpl) other).getChildren());
		if (!moved.isEmpty()) {
			((CompositeGraphicsNodeImpl) other).children.clear();
			appendNodes(new ArrayNodeSequence(moved));
		}
	}
}
