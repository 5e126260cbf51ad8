/*
 * A composite renderer that adds a layout-valid flag. Loading data and every structural change
 * mark it valid through its chain of layout parents, setDataAndInvalidate also marks its layout
 * children valid, and markDirty clears only this renderer's flag.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;

import java.util.List;

public class LayoutGraphicNodeRenderer extends CompositeGraphicsNodeRI {
	private boolean layoutValid = true;
	public LayoutGraphicNodeRenderer(GraphicsNode ownerNode) {
		super(ownerNode);
	}
	
	@Override
	public void setData(GraphicsNode node) {
		super.setData(node);
		markValid();
	}
	
	/**
	 * get the layoutValid flag
	 * @return the layoutValid flag
	 */
	public boolean getLayoutValid() {
		return layoutValid;
	}
	/**
	 * clear the layoutValid flag
	 */
	public void markDirty() {
		layoutValid = false;
	}
	
	/**
	 * set the layoutValid flag, also on the layout parents
	 */
	public void markValid() {
		if (parent instanceof LayoutGraphicNodeRenderer) {
			LayoutGraphicNodeRenderer layoutGraphicNodeRenderer = (LayoutGraphicNodeRenderer) parent;
			layoutGraphicNodeRenderer.markValid();
		}
		layoutValid = true;
	}
	
	/**
	 * Walks the list clearPaintDirty returns; each layout renderer in it runs markValid, which
	 * also walks up through that child's layout parents.
	 */
	public void markChildrenValid() {

		/*
		 * Mark the layout children valid.
		 */
		List<GraphicsNodeRenderer> children = clearPaintDirty();
		for (GraphicsNodeRenderer renderer:children) {
			if (renderer instanceof LayoutGraphicNodeRenderer) {
				LayoutGraphicNodeRenderer layoutGraphicNodeRenderer = (LayoutGraphicNodeRenderer) renderer;
				layoutGraphicNodeRenderer.markValid();
			}
		}
	}
	
	
	@Override
	public void setDataAndInvalidate(GraphicsNode node) {
		super.setDataAndInvalidate(node);
		markChildrenValid();
    }


	@Override
	public void addNodes(NodeSequence ns) {
		super.addNodes(ns);
		markValid();
	}
	
	@Override
	public void insertNodes(GraphicsNode node, NodeSequence ns) {
		super.insertNodes(node, ns);
		markValid();
	}
	
	@Override
	public void removeNodes(NodeSequence ns) {
		super.removeNodes(ns);
		markValid();
	}
	
	@Override
	public void replaceNodes(NodeSequence oldn, NodeSequence newn) {
		super.replaceNodes(oldn, newn);
		markValid();
	}
}
