/*
 * Answers document-space hit and area queries for the nodes of one InkRenderImpl. Each query
 * flattens the tree under the root, parents before children, and runs the optional filter on each
 * node. It then maps each node's measured local bounds to document coordinates by combining the
 * transforms of its renderer and every ancestor renderer. Nothing is cached, so each call walks
 * the whole tree again and sees the latest layout.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.Selection;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Selection geometry of one InkRenderImpl: walks up the renderer tree and combines the transforms.
 */
public class SelectionImpl implements Selection {

	/**
	 * The renderer whose node tree, renderer lookup and view transform every query reads.
	 */
	private final InkRenderImpl mRender;

	public SelectionImpl(InkRenderImpl render) {
		mRender = render;
	}

	@Override
	public Matrix getNodeGlobalTransform(GraphicsNodeRenderer renderer, boolean withView) {
		// Starts from identity and post-concatenates up the parent chain. With a child translate
		// of (5,0) under a parent scale of 2, local (1,0) becomes (6,0) and then (12,0). Renderers
		// that are not GraphicsNodeRI add nothing.
		Matrix result = new Matrix();
		GraphicsNodeRenderer r = renderer;
		while (r != null) {
			if (r instanceof GraphicsNodeRI) {
				Matrix m = ((GraphicsNodeRI) r).getTransformMatrix();
				if (m != null) {
					// Ancestors apply after the child, so each one is concatenated after.
					result.postConcat(m);
				}
			}
			CompositeGraphicsNodeRenderer parent = r.getParent();
			r = parent;
		}
		if (withView) {
			Matrix view = new Matrix();
			mRender.getViewTransform(view);
			result.postConcat(view);
		}
		return result;
	}

	@Override
	public Matrix getNodeGlobalTransform(GraphicsNode node, boolean withView) {
		// A node without a renderer passes null, so the loop is skipped and the result is
		// identity, plus the view when asked.
		return getNodeGlobalTransform(mRender.getGraphicsNodeRenderer(node), withView);
	}

	/** Forgets the state kept for the previous document. */
	public void clear() {
	}

	/** Bounds of the node in document coordinates, or null when it has no renderer. */
	private RectF docBounds(GraphicsNode node) {
		GraphicsNodeRenderer r = mRender.getGraphicsNodeRenderer(node);
		if (r == null) {
			return null;
		}
		// Both flags are true, so obscured and hidden areas count toward the bounds used for hits.
		RectF box = r.measure(true, true);
		if (box == null) {
			return null;
		}
		// Copied because mapRect writes into its argument, and the measured rectangle must stay
		// unchanged.
		RectF out = new RectF(box);
		getNodeGlobalTransform(r, false).mapRect(out);
		return out;
	}

	/** Every node under the root, parents before children, in document order. */
	private List<GraphicsNode> allNodes() {
		List<GraphicsNode> out = new ArrayList<GraphicsNode>();
		if (mRender.rootNode != null) {
			collect(mRender.rootNode, out);
		}
		return out;
	}

	private static void collect(CompositeGraphicsNode parent, List<GraphicsNode> out) {
		ListIterator<GraphicsNode> it = parent.listIterator();
		// A composite that returns no iterator is treated as childless.
		while (it != null && it.hasNext()) {
			GraphicsNode child = it.next();
			out.add(child);
			if (child instanceof CompositeGraphicsNode) {
				collect((CompositeGraphicsNode) child, out);
			}
		}
	}

	@Override
	public GraphicsNode getNode(PointF point, Filter filter) {
		GraphicsNode found = null;
		for (GraphicsNode node : allNodes()) {
			if (filter != null && !filter.onSelect(node)) {
				continue;
			}
			RectF b = docBounds(node);
			if (b != null && b.contains(point.x, point.y)) {
				// Later matches overwrite earlier ones, so a child beats its parent and a later
				// sibling beats an earlier one.
				found = node;
			}
		}
		return found;
	}

	@Override
	public NodeSequence getIntersectingNodes(RectF area, Filter filter) {
		List<GraphicsNode> out = new ArrayList<GraphicsNode>();
		for (GraphicsNode node : allNodes()) {
			if (filter != null && !filter.onSelect(node)) {
				continue;
			}
			RectF b = docBounds(node);
			if (b != null && RectF.intersects(b, area)) {
				out.add(node);
			}
		}
		return new ArrayNodeSequence(out);
	}

	@Override
	public NodeSequence getMostlyInAreaNodes(RectF area, Filter filter) {
		List<GraphicsNode> out = new ArrayList<GraphicsNode>();
		for (GraphicsNode node : allNodes()) {
			if (filter != null && !filter.onSelect(node)) {
				continue;
			}
			RectF b = docBounds(node);
			if (b == null) {
				continue;
			}
			RectF in = new RectF(b);
			float whole = b.width() * b.height();
			if (in.intersect(area)) {
				float part = in.width() * in.height();
				// Bounds of 10 by 10 overlapped by 10 by 6 give 60*2 > 100 and are kept; an
				// overlap of 10 by 5 is exactly half and is dropped. Zero-area bounds are kept on
				// any overlap.
				if (whole <= 0 || part * 2 > whole) {
					out.add(node);
				}
			}
		}
		return new ArrayNodeSequence(out);
	}

	@Override
	public boolean isNodeEntirelyInArea(GraphicsNode node, RectF area) {
		RectF b = docBounds(node);
		return b != null && area.contains(b);
	}

	@Override
	public boolean isNodeIntersecting(GraphicsNode node, Region region, Matrix matrix) {
		RectF b = docBounds(node);
		if (b == null || region == null) {
			return false;
		}
		if (matrix != null) {
			matrix.mapRect(b);
		}
		Rect r = new Rect();
		// Rounded outward to whole pixels because Region works in integers, so a partly covered
		// pixel still counts.
		b.roundOut(r);
		return !region.quickReject(r) && new Region(r).op(region, Region.Op.INTERSECT);
	}
}
