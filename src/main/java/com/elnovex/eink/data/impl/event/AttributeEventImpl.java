/*
 * Describes a change to node attributes, either for one node paired with its original node or for
 * a whole sequence of nodes, together with the changed attribute values and a change kind.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.AttributeEvent;

public class AttributeEventImpl extends AbstractEvent implements
		AttributeEvent {
	/**
	 * 属性变更类型
	 */
	public final short changedType;
	
	/**
	 * 变化的节点
	 */
	private GraphicsNode changeNode;
	
	/**
	 * 原始节点
	 */
	private GraphicsNode originNode;
	
	/**
	 * 改变的属性
	 */
	private Object[] changeAttributes;
	
    /**
     * 子节点集
     */
    private NodeSequence changingNodes;
	/**
	 * Single-node form with event type code 1; the node sequence stays null. The attribute array
	 * is kept by reference, not copied.
	 */
	public AttributeEventImpl(short changedType, GraphicsNode changeNode, GraphicsNode originNode, Object[] changeAttributes) {
		super((short) 1); 
		this.changeNode = changeNode;
		this.changeAttributes = changeAttributes;
		this.originNode = originNode;
		this.changedType = changedType;
	}
	   /**
	    * Sequence form with event type code 5; change node and origin node stay null, so a handler
	    * has to check which form it received.
	    */
	   public AttributeEventImpl(short changedType, NodeSequence changingNodes, Object[] changeAttributes) {
           super((short) 5); 
           this.changingNodes = changingNodes;
           this.changeAttributes = changeAttributes;
           this.changedType = changedType;
   }
	
	public short getChangedType() {
		return changedType;
	}

	public GraphicsNode getChangeNode() {
		return changeNode;
	}

	public Object[] getChangeAttributes() {
		return changeAttributes;
	}

	public GraphicsNode getOriginNode() {
		return originNode;
	}

    public NodeSequence getChangingNodes() {
        return changingNodes;
    }

}
