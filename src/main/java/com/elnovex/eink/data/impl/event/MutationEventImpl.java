/*
 * Reports a change to a parent node's children as the sequences before and after, a change kind,
 * an optional reference node and an optional map from integers to nodes. The type code is always
 * 2, and the parent is read from the dispatch target instead of a stored field.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.MutationEvent;

import java.util.HashMap;

public class MutationEventImpl extends AbstractEvent implements MutationEvent {
	/**
	 * 变更类型
	 */
	public final short changedType;
	/**
	 * 之前的子节点集
	 */
	public final NodeSequence oldChildren;
	/**
	 * 之后的子节点集
	 */
	public final NodeSequence newChildren;
	
	public final GraphicsNode referenceNode;
	
	/**
	 * 构造时传入的节点映射的副本，可能为null
	 */
	public final HashMap<Integer, GraphicsNode> hashNodes;
	
	public MutationEventImpl(short changedType, NodeSequence oldChildren, NodeSequence newChildren) {
		this(changedType, oldChildren, newChildren, null);
	}
	public MutationEventImpl(short changedType, NodeSequence oldChildren, NodeSequence newChildren, GraphicsNode referenceNode) {
		super((short) 2);
		this.oldChildren = oldChildren;
		this.newChildren = newChildren;
		this.changedType = changedType;
		this.referenceNode = referenceNode;
		this.hashNodes = null;
	}
	/**
	 * Copies the map, so later changes by the caller do not reach the event; a null map makes the
	 * HashMap constructor throw NullPointerException, and callers without a map use the shorter
	 * constructors, which leave it null.
	 */
	public MutationEventImpl(short changedType, NodeSequence oldChildren,  NodeSequence newChildren, 
    		GraphicsNode referenceNode, final HashMap<Integer, GraphicsNode> hashNodes) {
        super((short) 2);
        this.oldChildren = oldChildren;
        this.newChildren = newChildren;
        this.changedType = changedType;
        this.referenceNode = referenceNode;
        this.hashNodes = new HashMap<Integer, GraphicsNode>(hashNodes);
    }
	public short getChangedType() {
		return changedType;
	}

	public NodeSequence getOldChildrenChanged() {
		return this.oldChildren;
	}
	
	public NodeSequence getNewChildrenChanged() {
		return this.newChildren;
	}

	/**
	 * Returns null until dispatch sets the target, and the cast throws ClassCastException if that
	 * target is not a composite node.
	 */
	public CompositeGraphicsNode getParent() {
		return (CompositeGraphicsNode) getTarget();
	}
	
	public GraphicsNode getReferenceNode() {
		return this.referenceNode;
	}
    /**
     * 返回节点映射的副本，未提供时为null
     */
	public HashMap<Integer, GraphicsNode> getHashNodes() {
        return this.hashNodes;
    }
}
