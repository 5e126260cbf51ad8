package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;

/**
 * Element 0xFFFF: a node of a kind this version does not know. It is skipped when read and never
 * written.
 */
public class UnknownNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 0xFFFF;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		return null;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		return null;
	}
}
