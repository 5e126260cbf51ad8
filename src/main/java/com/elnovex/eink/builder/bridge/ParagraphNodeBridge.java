/*
 * Maps its element code to a new paragraph node and back with no attributes of its own, so only
 * the element code travels through this bridge.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

/**
 * Element 8224: the node; its styles and children are handled by the builder.
 */
public class ParagraphNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8224;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		// The element's attributes are not read here, and the node starts empty.
		GraphicsNode node = GraphicsNodeFactory.newParagraphNode();
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		return element;
	}
}
