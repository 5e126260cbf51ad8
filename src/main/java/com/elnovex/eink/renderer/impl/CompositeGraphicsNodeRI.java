/*
 * Keeps a list of child renderers that mirrors the children of a composite node, plus a
 * node-to-renderer map handed to the composite children it creates. rebuildChildren builds the
 * whole subtree recursively through RendererFactory, while addNodes, insertNodes, insertNodesAt,
 * removeNodes and replaceNodes edit the list and map step by step and then call markParentDirty,
 * which also clears prepared. prepareDraw gives this renderer's draw paint to each child before
 * that child prepares itself; the outline and the bounds are unions of the children's values,
 * cached behind dirtyFlags bits, and drawContent draws the children in list order.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.util.CopyOnWriteArrayList;
import com.elnovex.eink.util.GraphicNodeUtil;
import com.elnovex.util.NotImplementedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class CompositeGraphicsNodeRI extends GraphicsNodeRI implements
		CompositeGraphicsNodeRenderer {

	private Path outline;
	private Integer value;

	/**
	 * Passed to every composite child created by createRenderers, replaceNodes or rebuildChildren,
	 * so nested renderers register in the same map; it must be set before any of those run.
	 */
	private HashMap<GraphicsNode, GraphicsNodeRenderer> rendererMap;
	private CopyOnWriteArrayList<GraphicsNodeRenderer> children = new CopyOnWriteArrayList<GraphicsNodeRenderer>();

	private RectF bounds;

	/**
	 * Cleared by markParentDirty and by a paint change in setPaint; while true, prepareDraw does
	 * no child work.
	 */
	public boolean prepared;

	public CompositeGraphicsNodeRI() {
		super();
	}

	public CompositeGraphicsNodeRI(GraphicsNode node) {
		super(node);
	}

	/**
	 * Links each renderer to this parent before adding it; each must be a GraphicsNodeRI or the
	 * cast throws. Nothing is added to rendererMap here.
	 */
	public void addChildren(Collection<? extends GraphicsNodeRenderer> other) {
		for (GraphicsNodeRenderer renderer : other) {
			GraphicsNodeRI ri = (GraphicsNodeRI) renderer;
			ri.parent = this;
		}
		children.addAll(other);
	}

	@Override
	public CompositeGraphicsNode getData() {
		return (CompositeGraphicsNode) super.getData();
	}

	@Override
	public void markParentDirty() {
		super.markParentDirty();
		prepared = false;
	}

	public void setHashMap(
			HashMap<GraphicsNode, GraphicsNodeRenderer> rendererMap) {
		this.rendererMap = rendererMap;
	}

	@Override
	public ListIterator<GraphicsNodeRenderer> listIterator() {
		return children.listIterator();
	}

	/**
	 * Returns the live child list itself, the same object getChildren returns.
	 */
	public List<GraphicsNodeRenderer> clearPaintDirty() {
		return children;
	}

	public List<GraphicsNodeRenderer> getChildren() {
		return children;
	}

	@Override
	public Path getOutline() {
		// Rebuilt only while its dirty bit is set, reusing the same Path object; children with no
		// outline add nothing.
		if ((dirtyFlags & 0x2000000) != 0) {
			if (outline == null) {
				outline = new Path();
			} else {
				outline.reset();
			}
			ListIterator<GraphicsNodeRenderer> iter = children.listIterator();
			while (iter.hasNext()) {
				GraphicsNodeRI node = (GraphicsNodeRI) iter.next();
				Path o = node.getOutline();
				if (o != null) {
					outline.addPath(o);
				}
			}
			dirtyFlags &= ~0x2000000;
		}
		return outline;
	}

	/**
	 * Each new renderer is registered in the map and linked to this parent, and a composite
	 * renderer gets the map and builds its own subtree at once.
	 */
	private List<GraphicsNodeRenderer> createRenderers(NodeSequence seq) {
		List<GraphicsNodeRenderer> addList = new ArrayList<GraphicsNodeRenderer>(
				seq.length());
		for (int i = 0; i < seq.length(); ++i) {
			GraphicsNodeRenderer nr = RendererFactory.newNodeRenderer(seq
					.nodeAt(i));
			addList.add(nr);
			rendererMap.put(seq.nodeAt(i), nr);
			GraphicsNodeRI ri = (GraphicsNodeRI) nr;
			ri.parent = this;

			if (nr instanceof CompositeGraphicsNodeRI) {
				CompositeGraphicsNodeRI comp = (CompositeGraphicsNodeRI) nr;
				comp.setHashMap(rendererMap);
				comp.rebuildChildren();
			}
		}

		return addList;
	}

	private List<GraphicsNodeRenderer> findRenderers(NodeSequence seq) {
		List<GraphicsNodeRenderer> remList = new ArrayList<GraphicsNodeRenderer>(
				seq.length());
		for (int i = 0; i < seq.length(); ++i) {
			// Each node gets a fresh iterator, so each lookup scans the direct children from the
			// start; nodes with no renderer are left out.
			ListIterator<GraphicsNodeRenderer> iter = listIterator();
			GraphicsNodeRI gn = findInIterator(seq.nodeAt(i), iter);
			if (gn != null) {
				remList.add(gn);
			}
		}

		return remList;
	}

	public void addNodes(NodeSequence seq) {
		List<GraphicsNodeRenderer> addList = createRenderers(seq);
		children.addAll(addList);
		markParentDirty();
	}

	public void insertNodes(GraphicsNode node, NodeSequence seq) {
		GraphicsNodeRI ri = findInIterator(node, listIterator());
		int index = clearPaintDirty().indexOf(ri);
		List<GraphicsNodeRenderer> addList = createRenderers(seq);
		// The new renderers go right after the position that indexOf reports for the renderer
		// found for node.
		children.addAll(index + 1, addList);
		markParentDirty();
	}

	public void removeNodes(NodeSequence seq) {
		List<GraphicsNodeRenderer> remList = findRenderers(seq);
		// A map entry is dropped for every node in seq, including nodes that had no renderer among
		// the direct children.
		for (int i = 0; i < seq.length(); ++i) {
			rendererMap.remove(seq.nodeAt(i));
		}

		children.removeAll(remList);

		for (GraphicsNodeRenderer nr : remList) {
			// Disposed only after leaving the child list.
			nr.dispose();
		}
		markParentDirty();
	}

	public void replaceNodes(NodeSequence seq1, NodeSequence seq2) {
		int searchNum = seq1.length();
		int size = children.size();
		// Pairs seq1 and seq2 by index: a child whose node equals seq1.nodeAt(i) is replaced in
		// place by a new renderer for seq2.nodeAt(i), so the child order is kept. Only the first
		// matching i per child is used, and the old renderer is disposed after the swap.
		for (int j = 0; j < size; j++) {
			GraphicsNodeRI ri = (GraphicsNodeRI) children.get(j);
			GraphicsNode node = ri.getData();
			for (int i = 0; i < searchNum; i++) {
				if (node.equals(seq1.nodeAt(i))) {
					GraphicsNodeRenderer nr = RendererFactory
							.newNodeRenderer(seq2.nodeAt(i));
					GraphicsNodeRI gn = (GraphicsNodeRI) nr;
					gn.parent = this;
					rendererMap.put(seq2.nodeAt(i), nr);
					rendererMap.remove(seq1.nodeAt(i));
					if (nr instanceof CompositeGraphicsNodeRI) {
						CompositeGraphicsNodeRI comp = (CompositeGraphicsNodeRI) nr;
						comp.setHashMap(rendererMap);
						comp.rebuildChildren();
					}
					children.remove(j);
					children.add(j, nr);
					ri.dispose();
					break;
				}
			}
		}

		markParentDirty();
	}

	public void insertNodesAt(NodeSequence seq, HashMap<Integer, GraphicsNode> hashMap) {
		List<GraphicsNodeRenderer> addList = createRenderers(seq);
		int it_index = 0; 
		// The keys are positions in the child list, and sorting them ascending makes earlier
		// insertions settle first; for example, keys {3,1} insert at 1 and then at 3. Every
		// renderer in seq is created and mapped, but it is added only when some key maps to its
		// node.
		Object[] addIndex = hashMap.keySet().toArray();
		Arrays.sort(addIndex);
		for (Object object : addIndex) {
			it_index = ((Integer)object).intValue(); 
			for (int j = 0; j < seq.length(); ++j) {
				if (seq.nodeAt(j).equals(hashMap.get(object))) {
					children.add(it_index, addList.get(j));
				}
			}
		}
		markParentDirty();
	}
	
	public void setChildValue(GraphicsNode parent, NodeSequence seq,
			Integer value) {
		// Finds parent anywhere below this renderer. A CharNodeRI ends the call here; any other
		// renderer is searched for the seq nodes, and each one found gets the value and an
		// invalidate.
		GraphicsNodeRenderer nr = findRenderer(parent, this);
		if (nr == null) {
			return;
		}
		if (nr instanceof CharNodeRI) {
			return;
		}
		for (int i = 0; i < seq.length(); ++i) {
			GraphicsNodeRenderer child = findRenderer(seq.nodeAt(i), (CompositeGraphicsNodeRenderer) nr);
			if (child != null) {
				child.setValue(value);
				child.invalidate();
			}
		}
	}

	public void setNodesVisible(NodeSequence seq, Integer value) {
		if (seq != null && seq.length() != 0) {
			for (int i = 0; i < seq.length(); ++i) {
				// Lookups use the shared map, so any registered node is reached without walking
				// the tree.
				GraphicsNodeRenderer nr = rendererMap.get(seq.nodeAt(i));
				if (nr != null) {
					nr.setVisibleNotByAttribute(value);
					nr.invalidate();
				}
			}
		}
	}

	@Override
	public void invalidateChild(GraphicsNodeRenderer child, RectF rect) {
		// A child's dirty rectangle is passed on, unchanged, as this renderer's own invalidation.
		invalidate(rect);
	}

	@Override
	public void getChildPosition(GraphicsNode child, Matrix reuse) {
		throw new NotImplementedException();
	}

	@Override
	public RectF getBounds() {
		// The union starts from an empty rectangle, so the first non-null child result becomes the
		// bounds; for example, children (0,0,10,10) and (20,5,30,15) give (0,0,30,15).
		if ((dirtyFlags & 0x1000000) != 0) {
			if (bounds == null) {
				bounds = new RectF();
			} else {
				bounds.setEmpty();
			}

			ListIterator<GraphicsNodeRenderer> iter = children.listIterator();
			RectF temp = null;
			while (iter.hasNext()) {
				GraphicsNodeRI ri = (GraphicsNodeRI) iter.next();
				temp = ri.measure(true, false);
				if (temp != null) {
					bounds.union(temp);
				}
			}
			dirtyFlags &= ~0x1000000;
		}

		return bounds;
	}

	@Override
	public void prepareDraw() {
		// Each child gets this renderer's draw paint before its own prepareDraw, so measuring sees
		// the current paint.
		if (!prepared) {
			InkPaint paint = getDrawPaint();
			for (GraphicsNodeRenderer nr : children) {
				GraphicsNodeRI ri = (GraphicsNodeRI) nr;
				ri.setPaint(paint);
				nr.prepareDraw();
			}
			prepared = true;
		}
	}


	@Override
	public boolean setPaint(InkPaint paint) {
		// Children must prepare again only when the superclass reports that the paint changed.
		if (super.setPaint(paint)) {
			prepared = false;
			return true;
		}

		return false;
	}

	@Override
	public void drawContent(Canvas canvas, InkPaint paint) {
		if (children.size() == 0) {
			return;
		}

		ListIterator<GraphicsNodeRenderer> iter = children.listIterator();
		while (iter.hasNext()) {
			GraphicsNodeRenderer childRenderer = iter.next();
			childRenderer.draw(canvas);
		}
	}

	/**
	 * Uses up the given iterator from its current position and matches by equals on each child's
	 * data.
	 */
	public GraphicsNodeRI findInIterator(GraphicsNode node,
			ListIterator<GraphicsNodeRenderer> iter) {
		GraphicsNodeRI ri = null;
		while (iter.hasNext()) {
			ri = (GraphicsNodeRI) iter.next();
			if (ri.getData().equals(node)) {
				return ri;
			}
		}

		return null;
	}

	/**
	 * Searches depth first: the composite's own node, then each child, descending into children
	 * that GraphicNodeUtil reports as recursive before moving to the next. The composite argument
	 * must be a CompositeGraphicsNodeRI.
	 */
	public GraphicsNodeRenderer findRenderer(GraphicsNode node,
			CompositeGraphicsNodeRenderer composite) {
		if (node == null) {
			return null;
		}
		CompositeGraphicsNodeRI ri = (CompositeGraphicsNodeRI) composite;
		GraphicsNode compositeNode = ri.getData();
		if (node.equals(compositeNode)) {
			return composite;
		}

		ListIterator<GraphicsNodeRenderer> iter = composite.listIterator();
		while (iter.hasNext()) {
			GraphicsNodeRenderer nr = iter.next();
			if (nr == null) {
				continue;
			}
			GraphicsNode n = ((GraphicsNodeRI) nr).getData();
			if (node.equals(n)) {
				return nr;
			}

			if (GraphicNodeUtil.isRecursiveNode(n)) {
				GraphicsNodeRenderer nrt = findRenderer(node,
						(CompositeGraphicsNodeRenderer) nr);
				if (nrt != null) {
					return nrt;
				}
			}
		}

		return null;
	}

	public void rebuildChildren() {
		// Starts from an empty list, so with no data the composite stays childless.
		children.clear();
		markParentDirty();

		if (getData() == null) {
			return;
		}

		List<GraphicsNodeRenderer> mList = null;
		mList = new ArrayList<GraphicsNodeRenderer>();
		Iterator<?> nodeIter = getData().listIterator();
		while (nodeIter.hasNext()) {
			GraphicsNode gn = (GraphicsNode) nodeIter.next();
			GraphicsNodeRenderer nr = RendererFactory.newNodeRenderer(gn);
			if (nr != null) {
				mList.add(nr);
				rendererMap.put(gn, nr);
				// Nested composites fill their own children at once, so the recursion goes as deep
				// as the node tree; nodes the factory returns null for are skipped.
				if (GraphicNodeUtil.isRecursiveNode(gn)) {
					CompositeGraphicsNodeRI ri = (CompositeGraphicsNodeRI) nr;
					ri.setHashMap(rendererMap);
					ri.rebuildChildren();
				}
			}
		}

		if (mList.size() > 0) {
			// Added through addChildren so that each new renderer's parent link is set.
			addChildren(mList);
		}
	}

	@Override
	public void setValue(Integer value) {
		this.value = value;
	}
}
