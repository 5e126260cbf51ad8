package com.elnovex.eink.renderer.impl;

import android.graphics.Matrix;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.Selection;

/**
 * Selection geometry of one InkRenderImpl: walks up the renderer tree and combines the transforms.
 */
public class SelectionImpl implements Selection {

	private final InkRenderImpl mRender;

	public SelectionImpl(InkRenderImpl render) {
		mRender = render;
	}

	@Override
	public Matrix getNodeGlobalTransform(GraphicsNodeRenderer renderer, boolean withView) {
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
		return getNodeGlobalTransform(mRender.getGraphicsNodeRenderer(node), withView);
	}

	/** Forgets the state kept for the previous document. */
	public void clear() {
	}
}
