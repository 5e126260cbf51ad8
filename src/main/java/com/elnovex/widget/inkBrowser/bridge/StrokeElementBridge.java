/*
 * Extends the shape bridge so stroke nodes also carry ink stroke data (attribute 48) and an
 * integer id (attribute 304). Reading takes both from the element and detaches an element that has
 * neither stroke data nor attribute 640. buildElement and attribute-change events copy both values
 * back from the node.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

public class StrokeElementBridge extends SVGShapeElementBridge {

	public GraphicsNode instantiateGraphicsNode() {
		// This uses the bridge context's ink, so the context must be set before a node is
		// instantiated.
		return new StrokeImpl(mBridgeContext.getInk());
	}

	public void buildShape(BridgeContext bridgeContext, Element element, ShapeNode shapeNode) {
		super.buildShape(bridgeContext, element, shapeNode);

		boolean unbind = false;

		StrokeNode sNode = (StrokeNode) shapeNode;

		Value vv_strokeData = element.getAttribute(48);
		// The value must exist and hold a non-null object, which is cast to Strokes.
		if (vv_strokeData != null && vv_strokeData.getObject() != null) {
			sNode.setStrokeData((Strokes) vv_strokeData.getObject());
		} else {
			unbind = true;
		}

		Value vv_strokeId = element.getAttribute(304);
		if (vv_strokeId != null) {
			sNode.setId(vv_strokeId.getInt());
		}

		// Only unbind when both the stroke data and attribute 640 are missing
		if (element.getAttribute(640) != null) {
			unbind = false;
		}

		if (unbind) {
			// The element is removed from its parent and then unbound from the context. The node
			// built for it is still returned by createGraphicsNode.
			element.getParent().remove(element);
			bridgeContext.unbind(element);
		}
	}

	public void buildElement(BridgeContext bridgeContext,GraphicsNode graphicsNode,Element element) {
		super.buildElement(bridgeContext, graphicsNode, element);

		StrokeNode strokeNode = (StrokeNode) graphicsNode;

		Strokes strokeData = strokeNode.getStrokeData();
		if(strokeData != null) {
			Value vo_strokeData = new StrokesValue(strokeData);
			element.setAttribute(48,vo_strokeData);
		}

		// The id is written on every build, even when no stroke data is written.
		Value v_strokeId = SVGUtilities.convertInt(strokeNode.getId());
		element.setAttribute(304,v_strokeId);
	}

	public boolean onMutation(MutationEvent mutationEvent) {
		if(super.onMutation(mutationEvent)) {
			return false;
		}

		if(mutationEvent.getEventType() != 2) {
			return false;
		}

		int attrName = mutationEvent.getAttrName();
		StrokeNode strokeNode = (StrokeNode) mutationEvent.getTargetNode();
		if(attrName == 48) {
			Element element = mBridgeContext.getElement(strokeNode);
			// The node's current strokes are wrapped in a new StrokesValue that replaces the
			// element's attribute value.
			element.setAttribute(attrName, new StrokesValue(strokeNode.getStrokeData()));
			return true;
		}else if(attrName == 304) {
			Element element = mBridgeContext.getElement(strokeNode);
			element.setAttribute(attrName, SVGUtilities.convertInt(strokeNode.getId()));
		}

		return false;
	}

	public Bridge getInstance() {
		return new StrokeElementBridge();
	}

	public int getLocalName() {
		return 32;
	}

	public int getNodeType() {
		return 0;
	}

}
