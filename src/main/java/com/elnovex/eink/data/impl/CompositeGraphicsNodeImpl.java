/*
 * Container node that owns an ordered child list and carries out every structural edit on it:
 * append, insert, delete, swap, move to front and restore to recorded positions. Each edit first
 * dispatches a BeforeChangedEventImpl, then changes the list, then calls the optional dirty
 * listener, then dispatches a MutationEventImpl whose short code tells the kind of change (1
 * append, 2 insert, 3 delete, 4 swap, 5 restore). Id assignment and online state are pushed down
 * through the tree, and collectNodes flattens nested composites into a plain list for views such
 * as EditableImpl.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.ChangeOnlineException;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.impl.event.AttributeEventImpl;
import com.elnovex.eink.data.impl.event.BeforeChangedEventImpl;
import com.elnovex.eink.data.impl.event.MutationEventImpl;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.CopyOnWriteArrayList;
import com.elnovex.eink.util.GraphicNodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class CompositeGraphicsNodeImpl extends GraphicsNodeImpl implements
		CompositeGraphicsNode {

	/**
	 * The instance initializer gives every node its own empty child list.
	 */
	public CopyOnWriteArrayList<GraphicsNode> children; {
		children = new CopyOnWriteArrayList<GraphicsNode>();
	}
	
	/**
	 * Parents are set before the nodes enter the list; unlike appendNodes, no events are
	 * dispatched and the dirty listener is not called.
	 */
	public boolean addAll(Collection<? extends GraphicsNode> collection) {
		for (GraphicsNode node : collection) {
			((GraphicsNodeImpl) node).setParent(this);
		}
		return children.addAll(collection);
	}
	
	public ListIterator<GraphicsNode> listIterator() {
		return children.listIterator();
	}
	
	public List<GraphicsNode> getChildren() {
		return children;
	}
	
	@Override
	public CompositeGraphicsNodeImpl clone() {
		final CompositeGraphicsNodeImpl newNode = (CompositeGraphicsNodeImpl)super.clone();
		newNode.children = children.clone();
		return newNode;
	}

	@Override
	public void assignId(RootGraphicsNode root) {
		// This node is handled before its children, and each child repeats the same walk if it is
		// composite, so the whole subtree is covered top-down.
		super.assignId(root);
		ListIterator<GraphicsNode> iter = listIterator();
		while (iter.hasNext()) {
			GraphicsNodeImpl child = (GraphicsNodeImpl)iter.next();
			child.assignId(root);
		}
	}

	@Override
	public void setOnlineState(boolean value) {
		super.setOnlineState(value);
		ListIterator<GraphicsNode> iter = listIterator();
		while (iter.hasNext()) {
			GraphicsNodeImpl child = (GraphicsNodeImpl)iter.next();
			child.setOnlineState(value);
		}
	}

	@Override
	public boolean isAtomicNode() {
		return false;
	}

	/**
	 * Flattens the subtree: a child judged recursive by GraphicNodeUtil is replaced by its own
	 * descendants and is not added itself, so only leaf-like nodes land in the list, in tree
	 * order.
	 */
	public void collectNodes(List<GraphicsNode> nodes) {
		ListIterator<GraphicsNode> iter = children.listIterator();
		while (iter.hasNext()) {
			GraphicsNodeImpl child = (GraphicsNodeImpl)iter.next();
			if (GraphicNodeUtil.isRecursiveNode(child)) {
				((CompositeGraphicsNodeImpl)child).collectNodes(nodes);
			} else {
				nodes.add(child);
			}
		}
	}
	
	public void collectNodes(List<GraphicsNode> nodes, Class<?> cls) {
		collectNodes(nodes, cls, Integer.MAX_VALUE);
	}
	
	/**
	 * Unlike the plain overload, a matching composite is added before its descendants are
	 * searched, so results are in pre-order and may include containers.
	 */
	public void collectNodes(List<GraphicsNode> nodes, Class<?> cls, int limit) {
		// The walk stops as soon as the list holds more than limit nodes, checked on entry and
		// after each child.
		if (nodes.size() > limit) return;
		ListIterator<GraphicsNode> iter = children.listIterator();
		while (iter.hasNext()) {
			GraphicsNodeImpl child = (GraphicsNodeImpl)iter.next();
			if (cls.isInstance(child)) {
				nodes.add(child);
			}
			if (nodes.size() > limit) {
				return;
			}
			if (GraphicNodeUtil.isRecursiveNode(child)) {
				((CompositeGraphicsNodeImpl)child).collectNodes(nodes, cls, limit);
			}
		}
	}
	
    /**
     * Splits the change into three groups by comparing the sequences with indexOf: new nodes not
     * in the old sequence are appended, new nodes found in it are swapped in place, and old nodes
     * absent from the new sequence are deleted. With old [A,B] and new [B,C], C is appended, B is
     * swapped and A is deleted.
     */
    public void replaceNodes(NodeSequence oldChildren, NodeSequence newChildren) {
        List<GraphicsNode> addedChildren = new ArrayList<GraphicsNode>();
        List<GraphicsNode> removedChildren = new ArrayList<GraphicsNode>();
        List<GraphicsNode> movedChildren = new ArrayList<GraphicsNode>();

        // A null sequence is treated as empty, so a null new sequence deletes every old node.
        if (oldChildren == null) {
        	oldChildren = new ArrayNodeSequence(new GraphicsNode[] {});
        }
        if (newChildren == null) {
        	newChildren = new ArrayNodeSequence(new GraphicsNode[] {});
        }

        int length = newChildren.length();
        for (int i = 0; i < length; i++) {
            GraphicsNode newChild = newChildren.nodeAt(i);
            int index = oldChildren.indexOf(newChild);
            if (index == -1) {
                addedChildren.add(newChild);
            } else {
                movedChildren.add(newChild);
            }
        }

        length = oldChildren.length();
        for (int i = 0; i < length; i++) {
            GraphicsNode oldChild = oldChildren.nodeAt(i);
            int index = newChildren.indexOf(oldChild);
            if (index == -1) {
                removedChildren.add(oldChild);
            }
        }

        // Appends run before swaps and deletes, and each group dispatches its own event pair.
        if (addedChildren.size() > 0) {
            appendNodes(new ArrayNodeSequence(addedChildren));
        }
        if (movedChildren.size() > 0) {
            swapNodes(new ArrayNodeSequence(movedChildren));
        }
        if (removedChildren.size() > 0) {
            deleteNodes(new ArrayNodeSequence(removedChildren));
        }
    }

    public void appendNodes(NodeSequence added) {
        if (added == null) {
            return;
        }

        // Listeners see the sequence before any parent or list change is made.
        dispatchEvent(new BeforeChangedEventImpl(this, added));
        for (int i = 0; i < added.length(); i++) {
        	GraphicsNode node = added.nodeAt(i);
            ((GraphicsNodeImpl)node).setParent(this);
        }
        // Nodes are added at the end in sequence order; the mutation event carries them as the
        // added part with no removed part.
        children.addAll(ArraysUtil.toList(added));
        if (this.dirtyListener != null) {
        	dirtyListener.onResetDirty();
        }
        dispatchEvent(new MutationEventImpl((short) 1, null, added));
    }

	public void insertNodes(int index, NodeSequence nodes) {
		if (nodes == null)
		{
			return;
		}
		// An index outside 0..size returns silently with no events.
		if (index < 0 || index > children.size())
		{
			return;
		}
		// inserting at the end is handled as an append
		if (index == children.size())
		{
			appendNodes(nodes);
			return;
		}
		dispatchEvent(new BeforeChangedEventImpl(this, nodes));
		// preNode is the child just before the insertion point, or null when inserting at 0; the
		// insert event passes it so listeners know where the nodes went.
		GraphicsNode preNode = null;
		if (index > 0 && index < children.size())
		{
			preNode = children.get(index - 1);
		}
		for (int i = 0; i < nodes.length(); i++) {
	       	GraphicsNode node = nodes.nodeAt(i);
	        ((GraphicsNodeImpl)node).setParent(this);
	    }
	    children.addAll(index, ArraysUtil.toList(nodes));
	    if (this.dirtyListener != null) {
	       	dirtyListener.onResetDirty();
	    }
	    dispatchEvent(new MutationEventImpl((short) 2, null, nodes, preNode));
	}
	
	public void deleteNodes(NodeSequence removed) {
        if (removed == null) {
            return;
        }
        
    	dispatchEvent(new BeforeChangedEventImpl(this, removed));
        List<GraphicsNode> removedArray = new ArrayList<GraphicsNode>();
        int length = removed.length();
        for (int i = 0; i < length; i++) {
            GraphicsNode child = removed.nodeAt(i);
            // Nodes not found among the children are skipped, so the delete event lists only nodes
            // that were really removed.
            int index = children.indexOf(child);
            if (index != -1) {
                removedArray.add(child);
                children.remove(index);
            }
        }
        if (this.dirtyListener != null) {
        	dirtyListener.onResetDirty();
        }
        dispatchEvent(new MutationEventImpl((short) 3, 
        		new ArrayNodeSequence(removedArray), null));
    }
    
	/**
	 * Moves the given children to the end of the list, keeping their current relative order,
	 * reported as a delete event followed by an append event.
	 */
	public void moveToForeground(NodeSequence nodes) {
		if (nodes == null)
		{
			return;
		}
		
		dispatchEvent(new BeforeChangedEventImpl(this, nodes));
		
		int allSize = children.size();
		// Slots are indexed by current position, so reading them in order gives the nodes in child
		// order and a node listed twice is kept once; with children [A,B,C,D] and nodes [C,A], the
		// list becomes [B,D,A,C].
		GraphicsNode[] searchNodes = new GraphicsNode[allSize];
		for (int i = 0, len = nodes.length(); i < len; i++)
		{
			GraphicsNode node = nodes.nodeAt(i);
			int index = children.indexOf(node);
			if (index != -1)
			{
				searchNodes[index] = children.get(index);
			}
		}
		List<GraphicsNode> values = new ArrayList<GraphicsNode>();
		for (int i = 0; i < allSize; i++)
		{
			if (searchNodes[i] != null)
			{
				values.add(searchNodes[i]);
			}
		}
		children.removeAll(values);
		if (this.dirtyListener != null)
		{
			dirtyListener.onResetDirty();
		}
		dispatchEvent(new MutationEventImpl((short) 3, 
        		new ArrayNodeSequence(values), null));
		children.addAll(values);
		if (this.dirtyListener != null)
		{
			dirtyListener.onResetDirty();
		}
		dispatchEvent(new MutationEventImpl((short) 1, 
				null, new ArrayNodeSequence(values)));
	}
	
	/**
	 * The map keys are target positions; the nodes are removed and then put back at those
	 * positions, reported by a delete event and a type 5 event carrying the map.
	 */
	public void restoreLocations(HashMap<Integer, GraphicsNode> recordGraphics)
	{
		if(recordGraphics==null){
			return;
		}
		dispatchEvent(new BeforeChangedEventImpl(this, new ArrayNodeSequence(recordGraphics.values())));
		children.removeAll(recordGraphics.values());
		if (this.dirtyListener != null)
		{
			dirtyListener.onResetDirty();
		}
		dispatchEvent(new MutationEventImpl((short) 3, 
        		new ArrayNodeSequence(recordGraphics.values()), null));
		Object[] keys = recordGraphics.keySet().toArray();
		// Keys are inserted in ascending order so that each node lands at its key after the
		// earlier, lower positions are already filled; with keys {1,3} on [X,Y,Z], the list
		// becomes [X,n1,Y,n3,Z].
		Arrays.sort(keys);
		for (Object i : keys) {
		    children.add((Integer)i, recordGraphics.get(i));
		}
		
		if (this.dirtyListener != null) {
			dirtyListener.onResetDirty();
	    }

		dispatchEvent(new MutationEventImpl((short) 5, 
        		null, new ArrayNodeSequence(recordGraphics.values()), null, recordGraphics));
	}
	
	/**
	 * Each given node takes the place of the child found equal to it by indexOf; the swap event
	 * carries the replaced children as removed and the new nodes as added.
	 */
	private void swapNodes(NodeSequence nodes) {
        if (nodes == null) {
            return;
        }
        dispatchEvent(new BeforeChangedEventImpl(this, nodes));
 
        List<GraphicsNode> values = new ArrayList<GraphicsNode>();
        List<GraphicsNode> nodeList = new ArrayList<GraphicsNode>();
        int length = nodes.length();
        for (int i = 0; i < length; i++) {
            GraphicsNode newChild = nodes.nodeAt(i);
            int index = children.indexOf(newChild);
            if (index != -1) {
                values.add(children.get(index));
                nodeList.add(newChild);
                children.set(index, newChild);
            }
        }
        if (this.dirtyListener != null) {
			dirtyListener.onResetDirty();
        }
        dispatchEvent(new MutationEventImpl((short) 4, 
        		new ArrayNodeSequence(values), new ArrayNodeSequence(nodeList)));
    }
    
    public void setAttributes(NodeSequence nodes, Object[] values) {
    	if (nodes == null) {
    		return;
    	}
    	// Attribute changes are refused while this node is online.
    	if (isOnline()) {
    		throw new ChangeOnlineException();
    	}
    	dispatchEvent(new BeforeChangedEventImpl(this, nodes, 
    			(short) 4));

		for (int i = 0, len = nodes.length(); i < len; i++) {
			GraphicsNode node = nodes.nodeAt(i);
			// values[i] belongs to the i-th node, so values must be at least as long as the
			// sequence; a null value gives an empty array and that node is left unchanged.
			Object[] values_ = filterNonNull(new Object[] { values[i] });
			if (values_ == null) {
				continue;
			}
			if (values_.length > 0) {
				node.setAttr(values_);
			}
		}
		// The event carries the full values array, including null entries.
		dispatchEvent(new AttributeEventImpl((short)1, nodes, values));
	}

    /**
     * Keeps the non-null entries in order; a null array gives an empty array.
     */
    private Object[] filterNonNull(Object[] attrs) {
    	List<Object> newAttrs = new ArrayList<Object>();
		if (attrs != null) {
			for (int i = 0; i < attrs.length; i++) {
	    		if (attrs[i] != null) {
	    			newAttrs.add(attrs[i]);
	    		}
	    	}
		}
    	return newAttrs.toArray(new Object[0]);
    }
    
    /**
     * Searches array[begin..end) with equals, or for a null entry when value is null, and returns
     * the absolute index or -1.
     */
    public static int indexOfObject(Object value, Object[] array, int begin, int end) {
    	if (value == null) {
    		for (int i = begin; i < end; i++) {
    			if (array[i] == null)
    				return i;
    		}
    	} else {
    		for (int i = begin; i < end; i++) {
    			if (value.equals(array[i])) {
    				return i;
    			}
    		}
    	}
    	return -1;
	}
    
    /**
     * Same search over a NodeSequence, reading each position through nodeAt.
     */
    public static int indexOfNode(Object value, NodeSequence array, int begin, int end) {
    	if (value == null) {
    		for (int i = begin; i < end; i++) {
    			if (array.nodeAt(i) == null)
    				return i;
    		}
    	} else {
    		for (int i = begin; i < end; i++) {
    			if (value.equals(array.nodeAt(i))) {
    				return i;
    			}
    		}
    	}
    	return -1;
	}
    
    public interface OnResetDirtyListener {
    	public void onResetDirty();
    }
    
    /**
     * One listener at most; setting another replaces it, and null turns notification off.
     */
    private OnResetDirtyListener dirtyListener;
    
    public void setDirtyListener(OnResetDirtyListener listener) {
    	this.dirtyListener = listener;
    }
	
}
