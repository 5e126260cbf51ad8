/*
 * Top of the tree. It owns the listener list that every node's change events reach through
 * getRoot, and it forwards invalidated areas to a GraphicsNodeInvalidateHandler instead of to a
 * parent. Painting and bounds are delegated to its first child, cast to CanvasGraphicsNode.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeListener;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

import java.util.ArrayList;
import java.util.List;

public class RootGraphicsNode extends CompositeGraphicsNode {
	public static final String TAG = "GraphicsNode";

	public RootGraphicsNode() {
		super();
	}

	public CanvasGraphicsNode getSVGNode() {
		// The cast fails if child 0 is of any other type.
		return (CanvasGraphicsNode) get(0);
	}

	private GraphicsNodeInvalidateHandler mInvalidateHandler;

	@Override
	public void invalidate(RectF invalidatedArea) {
		if (mInvalidateHandler != null) {
			mInvalidateHandler.invalidate(invalidatedArea);
		}
	}

	@Override
	public CompositeGraphicsNode invalidateChildInParent(RectF region) {
		// Returns null because there is no parent above the root to continue to.
		this.invalidate(region);
		return null;
	}

	@Override
	public void paint(Canvas g) {
		getSVGNode().paint(g);
	}

	@Override
	public Matrix getGlobalTransform(boolean withoutRoot) {
		// Uses mTransform directly, without the base cache; with withoutRoot the root contributes
		// nothing, so null.
		return withoutRoot ? null : mTransform;
	}

	@Override
	public RectF getBounds() {
		// The child's global bounds are already in root space, so getGlobalBounds returns the same
		// value.
		GraphicsNode node = getSVGNode();
		if (node == null)
			return null;
		return node.getGlobalBounds();
	}

	@Override
	public RectF getGlobalBounds() {
		return getBounds();
	}

	@Override
	public RootGraphicsNode getRoot() {
		// Returning this lets events fired on the root itself reach its own listeners.
		return this;
	}

	private List<GraphicsNodeChangeListener> mTreeChangeListeners = null;

	public List<GraphicsNodeChangeListener> getTreeGraphicsNodeChangeListeners() {
		// Created on first access, so nodes firing events through the root never get null from
		// here.
		if (mTreeChangeListeners == null) {
			mTreeChangeListeners = new ArrayList<GraphicsNodeChangeListener>();
		}
		return mTreeChangeListeners;
	}

	public void addTreeGraphicsNodeChangeListener(
			GraphicsNodeChangeListener listener) {
		getTreeGraphicsNodeChangeListeners().add(listener);
	}

	public void removeTreeGraphicsNodeChangeListener(
			GraphicsNodeChangeListener listener) {
		getTreeGraphicsNodeChangeListeners().remove(listener);
	}

	public void setInvalidateHandler(GraphicsNodeInvalidateHandler handler) {
		mInvalidateHandler = handler;
	}
}
