/*
 * Composite node that can expose its flattened subtree as a NodeSequence, either as a live
 * EditableImpl or as an array snapshot, chosen by the editable flag.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.ArrayList;
import java.util.List;

public class FlattenableNode extends CompositeGraphicsNodeImpl
        implements Flattenable {

    private NodeSequence nodeSequence;
    private final boolean editable;
	
	public FlattenableNode() {
		this(false);
	}

	public FlattenableNode(boolean editable) {
		this.editable = editable;
	}

	/**
	 * A new sequence is built on every call; in editable mode each call creates an EditableImpl
	 * that takes over this node's dirty listener.
	 */
	public NodeSequence getNodeSequence() {
		if (editable) {
			nodeSequence = new EditableImpl(this);
		} else {
			List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
			collectNodes(nodes);
			nodeSequence = new ArrayNodeSequence(nodes.toArray(EmptyArray.GRAPHICS_NODES));
		}
		return nodeSequence;
    }
	
	/**
	 * Pre-order matches of the class, composites included, copied into a fresh snapshot.
	 */
	public NodeSequence select(Class<?> cls) {
		List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
		collectNodes(nodes, cls);
		return new ArrayNodeSequence(nodes);
	}
	
}
