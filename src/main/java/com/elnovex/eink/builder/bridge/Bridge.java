package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;

/**
 * Converts one kind of node or style attribute to and from the document model. Node bridges build
 * elements, attribute bridges build values; getLocalName is the element or attribute code.
 */
public interface Bridge {

	int getLocalName();

	GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element);

	Element buildElement(Document doc, GraphicsNode node);

	Value buildValue(Object obj);

	Object buildAttribute(Value value);
}
