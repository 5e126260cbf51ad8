/*
 * Converts between a span text node and element 8288 in both directions. Only the bare node and
 * the bare element are made here; AbstractInkBuilder then applies the element's style attributes
 * and reads its child elements into the node.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

/**
 * Element 8288: the node; its styles and children are handled by the builder.
 */
public class SpanTextBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8288;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newSpanTextNode();
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		// The element's name comes from getLocalName, so what is written matches what reading
		// expects.
		Element element = doc.createElement(getLocalName());
		return element;
	}
}
