/*
 * Maps a ShapeNode's stroke width, stroke colour and paint style to element attributes 656, 256
 * and 672, in both directions. createGraphicsNode reads any attributes that are present into a new
 * node through buildShape. buildElement writes them back only when they differ from fixed
 * defaults. onMutation copies a single changed attribute from the node after an event of type 2.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Color;
import android.graphics.Paint;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;

public class SVGShapeElementBridge extends AbstractGraphicsNodeBridge {

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new ShapeNode();
	}
	
	public GraphicsNode createGraphicsNode(BridgeContext bridgeContext, Element element) {
		ShapeNode shapeNode  = (ShapeNode) super.createGraphicsNode(bridgeContext,element);
		// buildShape is skipped when the superclass yields no node, so a null passes straight back
		// to the caller.
		if(shapeNode != null) {
			buildShape(bridgeContext,element,shapeNode);
		}

		return shapeNode;
	}

	/**
	 * Absent attributes leave the node's own values untouched. Present ones go through the
	 * converters with 1.0f, black and ShapeNode.DEFAULT_PAINT_STYLE as fallbacks.
	 * StrokeElementBridge overrides this and calls it first.
	 */
	public void buildShape(BridgeContext bridgeContext, Element element, ShapeNode shapeNode) {
		Value v_strokeWidth = element.getAttribute(656);
		if(v_strokeWidth != null) {
			float strokeWidth = SVGUtilities.convertFloat(v_strokeWidth,1.0f);
			shapeNode.setStrokeWidth(strokeWidth);
		}
		

		Value v_strokeColor = element.getAttribute(256);
		if(v_strokeColor != null) {
			int strokeColor = SVGUtilities.convertInt(v_strokeColor,Color.BLACK);
			shapeNode.setStrokeColor(strokeColor);
		}

		Value v_style = element.getAttribute(672);
		if(v_style != null) {
			Paint.Style style = SVGUtilities.convertPaintStyle(v_style,ShapeNode.DEFAULT_PAINT_STYLE);
			shapeNode.setStyle(style);
		}
	}

	public Bridge getInstance() {
		return new SVGShapeElementBridge();
	}

	public boolean onMutation(MutationEvent mutationEvent) {
		if(super.onMutation(mutationEvent)) {
			return false;
		}

		if(mutationEvent.getEventType() != 2) {
			return false;
		}

		ShapeNode shapeNode = (ShapeNode) mutationEvent.getTargetNode();
		Element element = mBridgeContext.getElement(shapeNode);
		int attrName = mutationEvent.getAttrName();
		Value attrValue = null;
		switch(attrName) {
		case 656:
			attrValue = SVGUtilities.convertFloat(shapeNode.getStrokeWidth());
			break;
		case 256:
			attrValue = SVGUtilities.convertInt(shapeNode.getStrokeColor());
			break;
		case 672:
			// The style is stored as its enum ordinal: Paint.Style.STROKE becomes 1, for example.
			// This makes the order of Paint.Style's constants part of the stored format.
			int styleVal = shapeNode.getStyle().ordinal();
			attrValue = SVGUtilities.convertInt(styleVal);
			break;
		default:
			return false;
		}
		
		// Reached only for the three handled attributes, so attrValue is always set by this point.
		element.setAttribute(attrName, attrValue);
		return true;
	}

	public void buildElement(BridgeContext bridgeContext,GraphicsNode graphicsNode,Element element) {
		super.buildElement(bridgeContext, graphicsNode, element);
		
		ShapeNode shapeNode = (ShapeNode) graphicsNode;

		// Values equal to the read fallbacks are left out. A width of exactly 1.0f writes no
		// attribute 656, and any value the element already has is left unchanged.
		float strokeWidth = shapeNode.getStrokeWidth();
		if(strokeWidth != 1.0f) {
			Value v_strokeWidth = SVGUtilities.convertFloat(strokeWidth);
			element.setAttribute(656,v_strokeWidth);
		}
		
		int strokeColor = shapeNode.getStrokeColor();
		if(strokeColor != Color.BLACK) {
			Value v_strokeColor = SVGUtilities.convertInt(strokeColor);
			element.setAttribute(256,v_strokeColor);
		}
		
		Paint.Style style = shapeNode.getStyle();
		int ordinal = style.ordinal();
		if(style != ShapeNode.DEFAULT_PAINT_STYLE) {
			Value v_style = SVGUtilities.convertInt(ordinal);
			element.setAttribute(672, v_style);
		}
	}

	@Override
	public int getLocalName() {
		return 2384;
	}

	@Override
	public int getNodeType() {
		return 1;
	}

}
