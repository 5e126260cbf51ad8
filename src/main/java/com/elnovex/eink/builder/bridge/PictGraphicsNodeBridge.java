/*
 * Maps its element code to a new PictGraphicsNodeImpl and back with no attributes of its own, so
 * only the element code travels through this bridge.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.PictGraphicsNodeImpl;

/**
 * Element 8272: the node; its styles and children are handled by the builder.
 */
public class PictGraphicsNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8272;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		// The node is created directly rather than through GraphicsNodeFactory as the other node
		// bridges here do.
		GraphicsNode node = new PictGraphicsNodeImpl();
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		return element;
	}
}
