/*
 * Announces a pending change to some children of a parent node, carrying the parent and the
 * affected children; the type code is 3 unless a caller passes another.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.BeforeChangedEvent;
import com.elnovex.eink.data.impl.ArrayNodeSequence;

public class BeforeChangedEventImpl extends AbstractEvent 
			implements BeforeChangedEvent{
	 /**
     * 父节点
     */
    private CompositeGraphicsNode parent;
    /**
     * 子节点集
     */
    private NodeSequence changingNodes;
    
	/**
	 * Wraps one node in a one-element sequence and takes whatever parent it has now, so the node
	 * itself must not be null.
	 */
	public BeforeChangedEventImpl(GraphicsNode changingNode){
		this(changingNode.getParent(),
				new ArrayNodeSequence(changingNode), (short) 3);
	}
	
   public BeforeChangedEventImpl(CompositeGraphicsNode parent, NodeSequence changingNodes){
        this(parent, changingNodes, (short) 3);
    }
	public BeforeChangedEventImpl(CompositeGraphicsNode parent, NodeSequence changingNodes, short eventType){
		super(eventType);
		this.parent = parent;
		this.changingNodes = changingNodes;
	}

	public CompositeGraphicsNode getParent() {
		return this.parent;
	}

	public NodeSequence getChangingNodes() {
		return this.changingNodes;
	}

}
