/*
 * Links a document element to a CanvasGraphicsNode and keeps the node's document rectangle and the
 * element's attribute 112 matched. Creation runs the inherited group setup and then copies the
 * attribute into the node. buildElement copies the node's rectangle back into the element after
 * the inherited write. onMutation does the same when an event of type 2 names attribute 112.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;

public class SVGSVGElementBridge extends SVGGElementBridge {

	@Override
	public Bridge getInstance() {
		return new SVGSVGElementBridge();
	}

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new CanvasGraphicsNode();
	}

	@Override
	public GraphicsNode createGraphicsNode(BridgeContext mBridgeContext, Element element) {
		CanvasGraphicsNode svgNode = (CanvasGraphicsNode) super.createGraphicsNode(mBridgeContext, element);
		
		// The inherited node setup runs first, and only then is the rectangle read from attribute
		// 112.
		buildDocumentRect(mBridgeContext, element, svgNode);

		return svgNode;
	}
	
	/**
	 * Set a rectangle for viewing
	 * 
	 * @param bridgeContext
	 * @param element
	 * @param svgNode
	 */
	private void buildDocumentRect(BridgeContext bridgeContext, Element element, CanvasGraphicsNode svgNode) {
		Value viewBoxValue = element.getAttribute(112);
		RectF viewbox = SVGUtilities.convertRectF(viewBoxValue);
		svgNode.setDocumentRect(viewbox);
	}

	public void buildElement(BridgeContext bridgeContext,GraphicsNode graphicsNode,Element element) {
		super.buildElement(bridgeContext, graphicsNode, element);

		CanvasGraphicsNode svgNode = (CanvasGraphicsNode) graphicsNode;
		RectF docRect = svgNode.getDocumentRect();
		// A null rectangle writes nothing, so any attribute 112 already on the element stays as it
		// is.
		if(docRect != null) {
			Value vbAttr = SVGUtilities.convertRectF(docRect);
			element.setAttribute(112, vbAttr);
		}
	}

	public boolean onMutation(MutationEvent mutationEvent) {
		// When the inherited handler takes the event, this returns false and attribute 112 is not
		// touched.
		if(super.onMutation(mutationEvent)) {
			return false;
		}

		if(mutationEvent.getEventType() != 2) {
			return false;
		}

		CanvasGraphicsNode svgNode = (CanvasGraphicsNode) mutationEvent.getTargetNode();
		Element element = mBridgeContext.getElement(svgNode);

		int attrName = mutationEvent.getAttrName();
		switch(attrName) {
		case 112:
			// The element value is rebuilt from the node's current rectangle, so edits flow from
			// node to element.
			Value vbValue = SVGUtilities.convertRectF(svgNode.getDocumentRect());
			element.setAttribute(attrName, vbValue);
			break;
		default:
			return false;
		}
		
		return true;
	}

	public int getLocalName() {
		return 2048;
	}

	public int getNodeType() {
		return 4;
	}
	
}
