/*
 * Writes a canvas node's width and height as a two-float array and restores them on read, e.g.
 * 1080 by 1920 becomes {1080, 1920}.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

/**
 * Element 8192: a canvas node; its size is attribute 8193.
 */
public class CanvasGraphicsNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8192;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newCanvasGraphicsNode();
		Value size = element.getAttribute(8193);
		if (size != null) {
			// The array is stored as {width, height}, so index 0 is the width. An array shorter
			// than two throws.
			float[] f = size.getFloatArray();
			((CanvasGraphicsNode) node).setCanvasSize(f[0], f[1]);
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		CanvasGraphicsNode canvas = (CanvasGraphicsNode) node;
		// The size is written every time, even when both values are zero, so any canvas element
		// built here has it.
		element.setAttribute(8193, new FloatArrayValue(new float[] { canvas.getCanvasWidth(), canvas.getCanvasHeight() }));
		return element;
	}
}
