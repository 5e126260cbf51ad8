/*
 * A shape holds one Strokes object but is stored wrapped in a one-element strokes array. On read
 * only element 0 is used, and any further elements are dropped.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.ShapeNodeImpl;
import com.elnovex.epen.Strokes;

/**
 * Element 8304: a shape node; its stroke data is the strokes array attribute 65537.
 */
public class ShapeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8304;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newShapeNode();
		Value strokes = element.getAttribute(65537);
		// An empty array leaves the shape with no stroke data, the same as a missing attribute.
		if (strokes != null && strokes.getStrokesArray().length > 0) {
			((ShapeNodeImpl) node).setStrokeData(strokes.getStrokesArray()[0]);
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		Strokes data = ((ShapeNodeImpl) node).getStrokeData();
		// Without stroke data no attribute is written, so the shape reads back with none.
		if (data != null) {
			element.setAttribute(65537, new StrokesArrayValue(new Strokes[] { data }));
		}
		return element;
	}
}
