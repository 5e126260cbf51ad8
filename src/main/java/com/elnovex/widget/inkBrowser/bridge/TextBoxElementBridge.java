/*
 * Maps a text-box element to a TextBoxNode and back. buildShape reads the element's attributes and
 * its first child into a new TextBoxNode.TextContent, and buildElement writes that content back
 * onto an element. onMutation copies a single changed field from the node to its bound element.
 * Absent scalar attributes fall back to defaults on read (font size 16, style 0, spacing
 * multiplier 1, spacing add 0), and buildElement skips any value equal to its default, so both
 * directions must keep the same defaults.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;

public class TextBoxElementBridge extends SVGShapeElementBridge {

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new TextBoxNode();
	}

	@Override
	public void buildShape(BridgeContext ctx, Element e, ShapeNode node) {
		// The superclass shape setup runs before text content is attached, and the cast depends on
		// instantiateGraphicsNode having produced a TextBoxNode.
		super.buildShape(ctx, e, node);
		TextBoxNode textBoxNode = (TextBoxNode)node;
		TextBoxNode.TextContent textContent = new TextBoxNode.TextContent();
		
		Value v = e.getAttribute(112);
		if(v != null) {
			textContent.setEditArea(SVGUtilities.convertRectF(v));
		}
		
		v = e.getAttribute(688);
		if(v != null) {
			textContent.mFontFamily = SVGUtilities.convertString(v);
		}
		v = e.getAttribute(704);
		// No null check is needed for scalar attributes: the second argument is the fallback when
		// v is absent, so a box with no attribute 704 gets font size 16.
		textContent.mFontSize = SVGUtilities.convertFloat(v, 16);
		
		v = e.getAttribute(720);
		textContent.mFontStyle = SVGUtilities.convertInt(v, 0);
		
		v = e.getAttribute(432);
		textContent.mSpacingMult = SVGUtilities.convertFloat(v, 1);
		
		v = e.getAttribute(448);
		textContent.mSpacingAdd = SVGUtilities.convertFloat(v, 0);
		
		// The line arrays are taken straight from the Value; when an attribute is absent, the
		// field keeps the value TextContent was constructed with.
		v = e.getAttribute(736);
		if (v != null) {
			textContent.mLinesStart = v.getIntArray();
		}
		v = e.getAttribute(752);
		if (v != null) {
			textContent.mLinesLeftBottom = v.getFloatArray();
		}
		
		// Only the first child is read. Its attribute 576 supplies the text, and any further
		// children are ignored.
		if (e.size() > 0) {
			Element textElement = e.get(0);
			v = textElement.getAttribute(576);
			if (v != null) {
				textContent.mContent = SVGUtilities.convertString(v);
			}
		}
		
		// The content object is attached only after every field has been filled, so the node never
		// holds a half-built TextContent.
		textBoxNode.setTextContent(textContent);
	}
	
	@Override
	public void buildElement(BridgeContext ctx, GraphicsNode node,
			Element e) {
		super.buildElement(ctx, node, e);
		TextBoxNode textBoxNode = (TextBoxNode)node;
		TextBoxNode.TextContent textContent = textBoxNode.getTextContent();
		
		// buildShape filled mArea through setEditArea, and it is read back directly here.
		RectF rectf = textContent.mArea;
		if (rectf != null) {
			e.setAttribute(112, SVGUtilities.convertRectF(rectf));
		}
		String family = textContent.mFontFamily;
		if (family != null) {
			e.setAttribute(688, SVGUtilities.convertString(family));
		}
		float fsize = textContent.mFontSize;
		// Example: a box read without attribute 704 gets size 16 and is written back without 704,
		// so the element round-trips unchanged. A size of 20 is written as 704.
		if (fsize != 16) {
			e.setAttribute(704, SVGUtilities.convertFloat(fsize));
		}
		int fstyle = textContent.mFontStyle;
		if (fstyle != 0) {
			e.setAttribute(720, SVGUtilities.convertInt(fstyle));
		}
		float spacingMult = textContent.mSpacingMult;
		if (spacingMult != 1) {
			e.setAttribute(432, SVGUtilities.convertFloat(spacingMult));
		}
		
		float spacingAdd = textContent.mSpacingAdd;
		if (spacingAdd != 0) {
			e.setAttribute(448, SVGUtilities.convertFloat(spacingAdd));
		}
		
		int[] linesStart = textContent.mLinesStart;
		if (linesStart != null) {
			e.setAttribute(736, SVGUtilities.convertIntArray(linesStart));
		}
		
		float[] linesLeftBottom = textContent.mLinesLeftBottom;
		if (linesLeftBottom != null) {
			e.setAttribute(752, SVGUtilities.convertFloatArray(linesLeftBottom));
		}
		
		// The text is stored twice: as attribute 576 of a new 2368 child appended to e, and as
		// characters passed to the document's addText.
		if (textContent.mContent != null) {
			Element textElement = mBridgeContext.getDocument().createElement(2368);
			textElement.setAttribute(576, SVGUtilities.convertString(textContent.mContent));
			mBridgeContext.getDocument().addText(textContent.mContent.toCharArray());
			e.add(textElement);
		}
	}
	
	@Override
	public boolean onMutation(MutationEvent evt) {
		// If the superclass reports that it handled the event, this bridge does nothing further.
		if (super.onMutation(evt)) {
			return false;
		}
		
		// only attribute changes are mirrored to the element
		if(evt.getEventType() != 2) {
			return false;
		}
		
		int attrName = evt.getAttrName();
		TextBoxNode textBoxNode = (TextBoxNode)evt.getTargetNode();
		// The bound element is found through the bridge context's node-to-element mapping, not
		// taken from the event.
		Element e = mBridgeContext.getElement(textBoxNode);
		TextBoxNode.TextContent textContent = textBoxNode.getTextContent();
		
		// Each case re-reads the current field from the node's TextContent and overwrites the
		// element attribute with the same id; unlisted ids are ignored. Unlike buildElement,
		// default values are written here too.
		switch(attrName) {
		case 112:
			e.setAttribute(attrName, SVGUtilities.convertRectF(textContent.mArea));
			break;
		case 688:
			e.setAttribute(attrName, SVGUtilities.convertString(textContent.mFontFamily));
			break;
		case 704:
			e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mFontSize));
			break;
		case 720:
			e.setAttribute(attrName, SVGUtilities.convertInt(textContent.mFontStyle));
			break;
		case 432:
			e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mSpacingMult));
			break;
		case 448:
			e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mSpacingAdd));
			break;
		case 736:
			e.setAttribute(attrName, SVGUtilities.convertIntArray(textContent.mLinesStart));
			break;
		case 752:
			e.setAttribute(attrName, SVGUtilities.convertFloatArray(textContent.mLinesLeftBottom));
			break;
		// Updates the text child at index 0, creating it first when the element has no children.
		case 576:
			Element textElement;
			if (e.size() > 0) {
				textElement = e.get(0);
			} else {
				textElement = mBridgeContext.getDocument().createElement(2368);
				e.add(textElement);
			}
			textElement.setAttribute(attrName, SVGUtilities.convertString(textContent.mContent));
			break;
		}
		// Every path returns false, whether or not an attribute was copied.
		return false;
		
	}
	
	@Override
	public Bridge getInstance() {
		// A new bridge is returned on each call rather than this instance.
		return new TextBoxElementBridge();
	}

	@Override
	public int getLocalName() {
		return 2080;
	}
	
	@Override
	public int getNodeType() {
		return 2;
	}
}
