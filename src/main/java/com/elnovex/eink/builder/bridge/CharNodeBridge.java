/*
 * Turns a character node into an element and back, carrying only its text as a char array. The
 * cast to CharNodeImpl assumes the factory's node type.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.CharNodeImpl;

/**
 * Element 8208: a character node; its text is attribute 8209.
 */
public class CharNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8208;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newCharNode();
		// When the attribute is missing, the node is returned with no text set.
		Value text = element.getAttribute(8209);
		if (text != null) {
			((CharNodeImpl) node).setText(new String(text.getCharArray()));
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		String text = ((CharNodeImpl) node).getText();
		// A null text writes no attribute, so the element reads back with the text still unset.
		if (text != null) {
			element.setAttribute(8209, new CharArrayValue(text.toCharArray()));
		}
		return element;
	}
}
