/*
 * A handwriting text node that finds its stroke, character and candidate children by type,
 * returning the first match in child order, or null. setCharNode puts a given character node in
 * place of the current one through replaceNodes, or inserts it if there is none.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.CandidateNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.util.ArraysUtil;

import java.util.ListIterator;

public class HandwritingTextNodeImpl extends FlattenableNode implements HandwritingTextNode {

	public HandwritingTextNodeImpl() {
		super(true);
	}

	public StrokesNode getStrokesNode() {
		ListIterator<GraphicsNode> ite = children.listIterator();
		GraphicsNode gNode;
		while (ite.hasNext()) {
			gNode = ite.next();
			if (gNode instanceof StrokesNode) {
				return (StrokesNode) gNode;
			}
		}
		return null;
	}

	public CharNode getCharNode() {
		ListIterator<GraphicsNode> ite = children.listIterator();
		GraphicsNode gNode;
		while (ite.hasNext()) {
			gNode = ite.next();
			if (gNode instanceof CharNode) {
				return (CharNode) gNode;
			}
		}
		return null;
	}

	public CandidateNode getCandidateNode() {
		ListIterator<GraphicsNode> ite = children.listIterator();
		GraphicsNode gNode;
		while (ite.hasNext()) {
			gNode = ite.next();
			if (gNode instanceof CandidateNode) {
				return (CandidateNode) gNode;
			}
		}
		return null;
	}

	public void setCharNode(CharNode charNode) {
		CharNode node = getCharNode();

		if (node == null) {
			// With no existing character node, passing null as the siblings to replace makes this
			// an insertion.
			replaceNodes(null, new ArrayNodeSequence(ArraysUtil.toList(charNode)));
		} else if (node.equals(charNode) == false) {
			replaceNodes(new ArrayNodeSequence(ArraysUtil.toList(node)), new ArrayNodeSequence(ArraysUtil.toList(charNode)));
		}

		// setAttributes(null) filters to an empty array, so no attribute changes. It still
		// dispatches the before-changed and attribute events, and it throws if this node is
		// online.
		setAttributes(null);
		
	}

	@Override
	public boolean isAtomicNode() {
		return true;
	}

}
