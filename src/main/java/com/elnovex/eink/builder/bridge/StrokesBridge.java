package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.StrokesNodeImpl;
import com.elnovex.epen.Strokes;

/**
 * Element 8336: a stroke node, holding its style attributes (width, colour, transform). Its stroke
 * data is a 2336 child whose only attribute is the strokes array 65537, since the document reader
 * (DocumentBuilder.loadStrokesArray) takes nothing but strokes on a 2336 element.
 */
public class StrokesBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8336;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newStrokesNode();
		Element data = element.size() > 0 ? element.get(0) : null;
		Value strokes = data == null ? null : data.getAttribute(65537);
		if (strokes != null && strokes.getStrokesArray().length > 0) {
			((StrokesNodeImpl) node).setStrokeData(strokes.getStrokesArray()[0]);
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		Strokes data = ((StrokesNodeImpl) node).getStrokeData();
		if (data != null) {
			Element strokes = doc.createElement(2336);
			strokes.setAttribute(65537, new StrokesArrayValue(new Strokes[] { data }));
			element.add(strokes);
		}
		return element;
	}
}
