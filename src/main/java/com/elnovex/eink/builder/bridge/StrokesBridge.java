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
 * Element 2336: a stroke node; its stroke data is the strokes array attribute 65537.
 */
public class StrokesBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 2336;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newStrokesNode();
		Value strokes = element.getAttribute(65537);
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
			element.setAttribute(65537, new StrokesArrayValue(new Strokes[] { data }));
		}
		return element;
	}
}
