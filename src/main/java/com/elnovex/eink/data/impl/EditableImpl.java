/*
 * Live, cached view of an owner composite's flattened nodes that also routes every edit to the
 * owner. Reads fill nodeCache from owner.collectNodes and build nodeArray from it on demand; any
 * change goes through markDirty, which empties both, so the next read rebuilds them. Markdirty
 * runs both from the owner's dirty listener during each mutation and again after each delegated
 * call returns. posAt instead looks at the owner's direct child list.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeChangeListener;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.EmptyArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditableImpl implements Editable {

    public CompositeGraphicsNodeImpl owner;
	
    public GraphicsNode[] nodeArray;
	
    public ArrayList<GraphicsNode> nodeCache = new ArrayList<GraphicsNode>();
	
    private boolean dirty;
	
    public List<GraphicsNode> posList;

	/**
	 * Registering here replaces any listener the owner had, so only the latest view created for an
	 * owner is notified by the owner's own mutations.
	 */
	public EditableImpl(CompositeGraphicsNodeImpl owner) {
		this.owner = owner;
		owner.setDirtyListener(new CompositeGraphicsNodeImpl.OnResetDirtyListener() {
			public void onResetDirty() {
				markDirty();
			}
		});
	}
	
	public int length() {
		refreshNodeCache();
		return nodeCache.size();
	}

	public boolean contains(GraphicsNode node) {
		refreshNodeCache();
		return nodeCache.contains(node);
	}
	
	public int indexOf(GraphicsNode node) {
		refreshNodeCache();
	    return nodeCache.indexOf(node);
	}

	public GraphicsNode nodeAt(int index) {
		refreshNodeCache();
	    return nodeCache.get(index);
	}

	/**
	 * Positions refer to the flattened node array, not to the owner's direct children.
	 */
	public NodeSequence subSequence(int start, int end) {
		ensureNodeArray();
	    return new ArrayNodeSequence(nodeArray, start, end);
	}

	/**
	 * Copies cache entries start..end-1 into nodes starting at position, with no bounds check of
	 * its own beyond the list and array access.
	 */
	public void getNodes(int start, int end, GraphicsNode[] nodes, int position) {
		refreshNodeCache();
		for (int i = start; i < end; i++) {
			nodes[position + i - start] = nodeCache.get(i);
		}
	}

	public GraphicsNode[] toArray() {
		ensureNodeArray();
		return nodeArray;
	}

	/**
	 * Listener registration does nothing; neither method stores the listener.
	 */
	@Override
	public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
	    
	}

	@Override
	public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
	    
	}
	
    public void replace(GraphicsNode prev, GraphicsNode newNode) {
        replace(new ArrayNodeSequence(prev), new ArrayNodeSequence(newNode));
    }

    /**
     * The owner compares the sequences and appends, swaps or deletes accordingly.
     */
    public void replace(NodeSequence remove, NodeSequence insert) {
        owner.replaceNodes(remove, insert);
        markDirty();
    }

    public void bringForeground(GraphicsNode node) {
    	bringForeground(new ArrayNodeSequence(node));
    }
    
    public void bringForeground(NodeSequence nodes) {
    	owner.moveToForeground(nodes);
    	markDirty();
    }
    
    public void restoreOriginLocate(HashMap<Integer, GraphicsNode> recordGraphics) {
    	owner.restoreLocations(recordGraphics);
    	markDirty();
    }
    
    public void append(GraphicsNode node) {
        append(new ArrayNodeSequence(node));
    }

    public void append(NodeSequence insert) {
        owner.appendNodes(insert);
        markDirty();
    }
    
    public void insert(int index, GraphicsNode node) {
        insert(index, new ArrayNodeSequence(node));
    }

    public void insert(int index, NodeSequence insert) {
        owner.insertNodes(index, insert);
        markDirty();
    }

    public void delete(GraphicsNode node) {
        delete(new ArrayNodeSequence(node));
    }

    public void delete(NodeSequence remove) {
        if (remove == null || remove.length() == 0) {
            return;
        }
        owner.deleteNodes(remove);
        markDirty();
    }

	/**
	 * Passes this view as the old sequence and null as the new one, so every flattened node is
	 * deleted from the owner.
	 */
	public void clear() {
		replace(this, null);
	}
	
	public NodeSequence setAttribute(NodeSequence nodes, Object attribute) {
		return setAttributes(nodes, new Object[] { attribute });
	}

	/**
	 * Applies the same attributes array to every node directly, with no events from the owner.
	 */
	public NodeSequence setAttributes(NodeSequence nodes, Object[] attributes) {
		for (int i = 0, len = nodes.length(); i < len; i++) {
			GraphicsNodeImpl node = (GraphicsNodeImpl)nodes.nodeAt(i);
			node.setAttributes(attributes);
		}
		markDirty();
		return nodes;
	}
	
	/**
	 * Unlike setAttributes, values are taken per node and the owner dispatches events and may
	 * throw if online.
	 */
	public NodeSequence setBatchAttributes(NodeSequence nodes, Object[] attributes) {
		owner.setAttributes(nodes, attributes);
		markDirty();
		return nodes;
	}
	
	public void removeAttribute(NodeSequence nodes, Object attribute) {
		for (int i = 0, len = nodes.length(); i < len; i++) {
			GraphicsNodeImpl node = (GraphicsNodeImpl)nodes.nodeAt(i);
			node.removeAttribute(attribute);
		}
		markDirty();
	}
	
    public void markDirty() {
    	nodeCache.clear();
    	nodeArray = null;
    	dirty = true;
    }
    
    private void refreshNodeCache() {
    	// An empty cache is always refilled, so a view over an empty owner collects again on every
    	// read.
    	if (nodeCache.size() == 0 || dirty) {
    		owner.collectNodes(nodeCache);
    		dirty = false;
    	}
    }
    
    /**
     * The owner's live child list is stored once and reused, so later changes to the children show
     * up here without a refresh.
     */
    private void ensurePosList() {
    	if (posList == null) {
    		posList = owner.getChildren();
    	}
    }

    /**
     * A change drops the cached array, so a null array or a dirty flag triggers a rebuild.
     */
    private void ensureNodeArray() {
    	if (nodeArray == null || dirty) {
    		refreshNodeCache();
    		nodeArray = nodeCache.toArray(EmptyArray.GRAPHICS_NODES);
    		dirty = false;
    	}
    }

	@Override
	public int posAt(GraphicsNode node) {
		ensurePosList();
		return posList.indexOf(node);
	}
	
}
