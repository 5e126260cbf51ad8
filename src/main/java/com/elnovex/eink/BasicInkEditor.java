/*
 * Holds one ink document tree and one renderer, both owned by this editor. The read-only flag
 * chosen at construction picks the renderer class here and the root node type in
 * newRootGraphicsNode. The constructor seeds a root with one canvas child through setInkData,
 * which stores the tree and hands the same tree to the renderer. dispose releases the renderer and
 * drops the tree, so setInkData must not be called afterwards.
 */
package com.elnovex.eink;

import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.impl.EditableInkRI;
import com.elnovex.eink.renderer.impl.InkRenderImpl;
import com.elnovex.eink.renderer.impl.ReadonlyInkRI;
import com.elnovex.eink.util.ArraysUtil;

public class BasicInkEditor implements InkEditor {

	private boolean readOnly;
	private RootGraphicsNode inkData;
	private InkRenderImpl inkRenderer;

	public BasicInkEditor() {
		this(false);
	}

	public BasicInkEditor(boolean readonly) {
		this.readOnly = readonly;

		if (readOnly) {
			inkRenderer = new ReadonlyInkRI();
		} else {
			inkRenderer = new EditableInkRI();
		}
		
		// This must run after the renderer is assigned, because setInkData passes the tree on to
		// the renderer.
		initDefaultInkData();
	}

	private void initDefaultInkData() {
		RootGraphicsNode root = GraphicsNodeFactory.newEditableRootGraphicsNode();

		GraphicsNodeFactory.addChildren(root, ArraysUtil.toList(GraphicsNodeFactory
				.newCanvasGraphicsNode()));
		setInkData(root);
	}

	@Override
	public void dispose() {
		if (inkRenderer != null) {
			inkRenderer.dispose();
			inkRenderer = null;
		}

		inkData = null;
	}

	/**
	 * The argument must not be null, since getFocusNode is called on it; a root without a focus
	 * node gets a new canvas child before it is stored and rendered.
	 */
	@Override
	public void setInkData(RootGraphicsNode inkData) {
		// ensure canvas
		if (inkData.getFocusNode() == null) {
			GraphicsNodeFactory.addChildren(inkData, ArraysUtil.toList(GraphicsNodeFactory.newCanvasGraphicsNode()));
		}
		
		this.inkData = inkData;
		inkRenderer.setInkData(inkData);
	}

	@Override
	public RootGraphicsNode getInkData() {
		return inkData;
	}

	@Override
	public InkRenderer getInkRenderer() {
		return inkRenderer;
	}

	@Override
	public RootGraphicsNode newRootGraphicsNode() {
		// The new root is not attached or given a canvas; passing it to setInkData adds the canvas
		// and shows it.
		RootGraphicsNode target = null;
		
		if (readOnly) {
			target = GraphicsNodeFactory.newReadOnlyRootGraphicsNode();
		} else {
			target = GraphicsNodeFactory.newEditableRootGraphicsNode();
		}
		
		return target;
	}

	@Override
	public InkBuilder newInkBuilder() {
		return null;
	}

}
