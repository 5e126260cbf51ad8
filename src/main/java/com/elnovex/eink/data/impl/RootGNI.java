/*
 * A tree root that forwards every child edit to its focus node, the first child that is a
 * CompositeGraphicsNodeImpl. When there is no focus node, each forwarded call does nothing. The
 * root also issues ids for the nodes attached under it. merge takes another root's focus children,
 * folds a given matrix into each child's transform, and appends them here. getRoot returns this,
 * which ends the upward walk in GraphicsNodeImpl.getRoot.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Matrix;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.style.Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RootGNI extends FlattenableNode implements RootGraphicsNode {

	/**
	 * One counter per root, starting at 0. Being atomic, it gives distinct ids even when nodes are
	 * attached from several threads.
	 */
	private AtomicInteger idGenerator = new AtomicInteger();

	@Override
	public void setDirtyListener(CompositeGraphicsNodeImpl.OnResetDirtyListener listener) {
		super.setDirtyListener(listener);
		// The listener reaches only the focus node present now; a focus node added later does not
		// receive it.
		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.setDirtyListener(listener);
		}
	}

	@Override
	public void replaceNodes(NodeSequence siblings, NodeSequence insertions) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.replaceNodes(siblings, insertions);
		}
	}

	@Override
	public void appendNodes(NodeSequence siblings) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.appendNodes(siblings);
		}
	}

	@Override
	public void insertNodes(int offset, NodeSequence siblings) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.insertNodes(offset, siblings);
		}
	}

	@Override
	public void deleteNodes(NodeSequence siblings) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.deleteNodes(siblings);
		}
	}

	@Override
	public void moveToForeground(NodeSequence siblings) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.moveToForeground(siblings);
		}
	}

	public void setAttributes(NodeSequence siblings, Object[] attrs) {

		CompositeGraphicsNodeImpl focusNode = getFocusNode();
		if (focusNode != null) {
			focusNode.setAttributes(siblings, attrs);
		}
	}

	public CompositeGraphicsNodeImpl getFocusNode() {
		// Children are scanned in order: for [strokes, composite A, composite B] the focus is A.
		for (GraphicsNode node : children) {
			if (node instanceof CompositeGraphicsNodeImpl)
				return (CompositeGraphicsNodeImpl) node;
		}

		return null;
	}

	public int nextId() {
		// The counter is incremented before it is read, so ids run 1, 2, 3 and never reuse 0.
		return this.idGenerator.incrementAndGet();
	}

	
	public void merge(RootGraphicsNode other, Matrix matrix) {
		// The cast requires the other root's focus node to be a CompositeGraphicsNodeImpl.
		CompositeGraphicsNodeImpl otherFocusNode = (CompositeGraphicsNodeImpl) other.getFocusNode();
		if (otherFocusNode == null) {
			return;
		}
		
		NodeSequence siblings = transformChildren(otherFocusNode, matrix);
		
		// The same node objects from the other tree are appended through this root's focus node.
		// If this root has no focus node, nothing is appended.
		appendNodes(siblings);
	}
	
    private NodeSequence transformChildren(CompositeGraphicsNodeImpl focusNode, Matrix m) {

        List<GraphicsNode> theChildren = focusNode.children;
        List<GraphicsNode> result = new ArrayList<GraphicsNode>();

        for (GraphicsNode gn : theChildren) {

            Transform t = (Transform) gn.getAttribute(Transform.class);
            Matrix resultMatrix = new Matrix(m);

            if (t != null) {
                // postConcat applies m after the child's own transform. For example, a child
                // translated by (10, 0) under m scaling by 2 maps x to 2·(x + 10).
                resultMatrix = t.getValue();
                resultMatrix.postConcat(m);
            }
            // setAttribute throws ChangeOnlineException for an online child, so the other tree's
            // children must be offline before a merge.
            gn.setAttribute(new Transform(resultMatrix));
            result.add(gn);
        }

        NodeSequence ret = new ArrayNodeSequence(result);
        return ret;
    }

	
	public RootGNI getRoot() {
		return this;
	}
}
