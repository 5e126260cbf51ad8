/*
 * Binds a composite text-layer element to a TextLayerNode holding layer-wide text settings,
 * padding and page size. createGraphicsNode reads the attributes into the node and hands it to the
 * BridgeContext through setTextLayerNode, and buildElement writes every value back. onMutation
 * mirrors attribute changes and keeps the element's children in step as child nodes are added to
 * or removed from the layer.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;

public class TextLayerBridge extends AbstractGraphicsNodeBridge {


	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new TextLayerNode();
	}
	
	@Override
	public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
		// super.createGraphicsNode may return null, so the attributes are read only for a real
		// node. setTextLayerNode below is called either way.
		TextLayerNode textLayerNode = (TextLayerNode)super.createGraphicsNode(ctx,e);
		if (textLayerNode != null) {
			Value v = e.getAttribute(688);
			if (v != null) {
				textLayerNode.setFontFamily(SVGUtilities.convertString(v));
			}
			
			v = e.getAttribute(704);
			// Font size falls back to 16, while spacing falls back to 1.3 and 3, matching the
			// defaults in TextElementBridge.
			textLayerNode.setFontSize(SVGUtilities.convertFloat(v, 16));
			
			v = e.getAttribute(720);
			textLayerNode.setFontStyle(SVGUtilities.convertInt(v, 0));
			
			v = e.getAttribute(432);
			textLayerNode.setSpacingMult(SVGUtilities.convertFloat(v, 1.3f));
			
			v = e.getAttribute(448);
			textLayerNode.setSpacingAdd(SVGUtilities.convertFloat(v, 3));
			
			v = e.getAttribute(464);
			textLayerNode.setAscent(SVGUtilities.convertFloat(v, 0));
			
			v = e.getAttribute(784);
			// Padding is converted without a fallback argument; page height and width fall back to
			// 0.
			textLayerNode.setPadding(SVGUtilities.convertRectF(v));
			
			v = e.getAttribute(960);
			textLayerNode.setPageHeight(SVGUtilities.convertFloat(v, 0));
			
			v = e.getAttribute(944);
			textLayerNode.setPageWidth(SVGUtilities.convertFloat(v, 0));
		}

		ctx.setTextLayerNode(textLayerNode);
		return textLayerNode;
	}

	@Override
	public void buildElement(BridgeContext ctx, GraphicsNode node, Element e) {
		super.buildElement(ctx, node, e);
		TextLayerNode textLayerNode = (TextLayerNode)node;
		
		// Unlike the text bridges, every attribute is written, including defaults, so the element
		// always carries the full layer settings.
		e.setAttribute(688, SVGUtilities.convertString(textLayerNode.getFontFamily()));
		e.setAttribute(704, SVGUtilities.convertFloat(textLayerNode.getFontSize()));
		e.setAttribute(720, SVGUtilities.convertInt(textLayerNode.getFontStyle()));
		e.setAttribute(432, SVGUtilities.convertFloat(textLayerNode.getSpacingMult()));
		e.setAttribute(448, SVGUtilities.convertFloat(textLayerNode.getSpacingAdd()));
		e.setAttribute(464, SVGUtilities.convertFloat(textLayerNode.getAscent()));
		e.setAttribute(784, SVGUtilities.convertRectF(textLayerNode.getPadding()));
		e.setAttribute(960, SVGUtilities.convertFloat(textLayerNode.getPageHeight()));
		e.setAttribute(944, SVGUtilities.convertFloat(textLayerNode.getPageWidth()));
	}

	@Override
	public boolean onMutation(MutationEvent evt) {
		if (super.onMutation(evt)) {
			return false;
		}
		
		// attrName and the bound element are looked up once, before the event type is checked, and
		// are shared by all branches.
		int attrName = evt.getAttrName();
		TextLayerNode textLayerNode = (TextLayerNode)evt.getTargetNode();
		Element e = mBridgeContext.getElement(textLayerNode);
		
		// 2: attribute changed, 0: child node added, 1: child node removed
		if (evt.getEventType() == 2) {
			switch (attrName) {
			case 688:
				e.setAttribute(attrName, SVGUtilities.convertString(textLayerNode.getFontFamily()));
				break;
				
			case 704:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getFontSize()));
				break;
				
			case 720:
				e.setAttribute(attrName, SVGUtilities.convertInt(textLayerNode.getFontStyle()));
				break;
				
			case 432:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getSpacingMult()));
				break;
				
			case 448:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getSpacingAdd()));
				break;
			case 464:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getAscent()));
				break;
			case 784:
				e.setAttribute(attrName, SVGUtilities.convertRectF(textLayerNode.getPadding()));
				break;
			case 960:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getPageHeight()));
				break;
			case 944:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textLayerNode.getPageWidth()));
				break;
			}
			
			// An attribute event counts as handled even when attrName matches none of the cases.
			return true;
		} else if (evt.getEventType() == 0) {
			// The GVT builder creates an element for the newly added child node and builds it
			// under e, so the element tree grows with the node tree.
			GraphicsNode child = evt.getRelatedNode();
			mBridgeContext.getGVTBuilder().buildElement(mBridgeContext, child, e);
			return true;
		} else if (evt.getEventType() == 1) {
			GraphicsNode child = evt.getRelatedNode();
			// The removed child's element is detached from e and then unbound from the context. If
			// the child was never bound, nothing changes.
			Element childElement = mBridgeContext.getElement(child);
			if (childElement != null) {
				e.remove(childElement);
				mBridgeContext.unbind(childElement);
			}
			
			return true;
		}
		
		// Any other event type is reported as not handled.
		return false;
	}
	
	@Override
	public int getLocalName() {
		return 2176;
	}
	
	@Override
	public int getNodeType() {
		return 6;
	}
	
	@Override
	public boolean isComposite() {
		// Reporting this bridge as composite matches onMutation, which builds and removes child
		// elements itself.
		return true;
	}
}
