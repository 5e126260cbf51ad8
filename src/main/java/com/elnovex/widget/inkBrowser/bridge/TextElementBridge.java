/*
 * Maps a text element to a TextNode and back, following the text-box pattern with extra fields. It
 * also carries ascent (attribute 464) and an optional candidate child (2160) holding candidate
 * text (592) and per-candidate length bytes (1120). Read defaults are font size 25, ascent 0,
 * style 0, spacing multiplier 1.3 and spacing add 3, and buildElement omits any value equal to
 * them. Children are found by name rather than by position, both when reading and when mirroring
 * mutations.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.TextNode;

import java.util.ArrayList;

public class TextElementBridge extends SVGShapeElementBridge {

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new TextNode();
	}

	@Override
	public void buildShape(BridgeContext ctx, Element e, ShapeNode node) {
		super.buildShape(ctx, e, node);
		TextNode textNode = (TextNode)node;
		TextNode.TextContent textContent = new TextNode.TextContent();
		
		Value v = e.getAttribute(112);
		if(v != null) {
			textContent.setEditArea(SVGUtilities.convertRectF(v));
		}
		
		v = e.getAttribute(688);
		if(v != null) {
			textContent.mFontFamily = SVGUtilities.convertString(v);
		}
		
		v = e.getAttribute(704);
		// This default is 25, not the 16 used for text boxes. buildElement compares against the
		// same 25 so an absent attribute stays absent.
		textContent.mFontSize = SVGUtilities.convertFloat(v, 25);
		
		v = e.getAttribute(464);
		textContent.mAscent = SVGUtilities.convertFloat(v, 0);
		
		v = e.getAttribute(720);
		textContent.mFontStyle = SVGUtilities.convertInt(v, 0);
		
		v = e.getAttribute(432);
		textContent.mSpacingMult = SVGUtilities.convertFloat(v, 1.3f);
		
		v = e.getAttribute(448);
		textContent.mSpacingAdd = SVGUtilities.convertFloat(v, 3);
		
		v = e.getAttribute(736);
		if (v != null) {
			textContent.mLinesStart = v.getIntArray();
		}
		v = e.getAttribute(752);
		if (v != null) {
			textContent.mLinesLeftBottom = v.getFloatArray();
		}
		
		if (e.size() > 0) {
			// Each child is dispatched by getName, and children with other names are skipped. If
			// several children share a name, the last one read wins, because each overwrites these
			// variables.
			ArrayList<Byte> candidateLen = null;
			String content = null;
			String candidateText = null;
			for (int i=0,count=e.size();i<count;i++) {
				Element textElement = e.get(i);
				int localName = textElement.getName();
				switch (localName) {
				case 2368:
					v = textElement.getAttribute(576);
					if (v != null) {
						content = SVGUtilities.convertString(v);
					}
					break;
					
				case 2160:
					v = textElement.getAttribute(592);
					if (v != null) {
						candidateText = SVGUtilities.convertString(v);
					}
					v = textElement.getAttribute(1120);
					if (v != null) {
						// The length bytes are boxed one by one into a list sized to the array;
						// for example, bytes {3, 2} become the list [3, 2].
						byte[] lens = v.getByteArray();
						candidateLen = new ArrayList<>(lens.length);
						for (int j=0;j<lens.length;j++) {
							candidateLen.add(lens[j]);
						}
					}
					break;
					
				}
			}
			
			// setContent is called even when no matching child was found, passing nulls. When e
			// has no children, it is not called at all and the content keeps its constructed
			// state.
			textContent.setContent(content, candidateText, candidateLen);
		}
		
		textNode.setTextContent(textContent);
	}
	
	
	@Override
	public void buildElement(BridgeContext ctx, GraphicsNode node,
			Element e) {
		super.buildElement(ctx, node, e);
		TextNode textNode = (TextNode)node;
		TextNode.TextContent textContent = textNode.getTextContent();
		
		RectF rectf = textContent.mArea;
		if (rectf != null) {
			e.setAttribute(112, SVGUtilities.convertRectF(rectf));
		}
		String family = textContent.mFontFamily;
		if (family != null) {
			e.setAttribute(688, SVGUtilities.convertString(family));
		}
		float fsize = textContent.mFontSize;
		if (fsize != 25) {
			e.setAttribute(704, SVGUtilities.convertFloat(fsize));
		}
		
		float ascent = textContent.mAscent;
		if (ascent != 0) {
			e.setAttribute(464, SVGUtilities.convertFloat(ascent));
		}
		int fstyle = textContent.mFontStyle;
		if (fstyle != 0) {
			e.setAttribute(720, SVGUtilities.convertInt(fstyle));
		}
		float spacingMult = textContent.mSpacingMult;
		// Exact float comparison works because the same 1.3f literal is assigned as the default on
		// read.
		if (spacingMult != 1.3f) {
			e.setAttribute(432, SVGUtilities.convertFloat(spacingMult));
		}
		
		float spacingAdd = textContent.mSpacingAdd;
		if (spacingAdd != 3) {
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
		
		// The content comes through getContent, not a field, and is stored both as child attribute
		// 576 and through addText.
		String content = textContent.getContent();
		if (content != null) {
			Element textElement = mBridgeContext.getDocument().createElement(2368);
			textElement.setAttribute(576, SVGUtilities.convertString(content));
			mBridgeContext.getDocument().addText(content.toCharArray());
			e.add(textElement);
		}
		
		String candidateText = textContent.getCandidateText();
		// The candidate child is written only when candidate text exists. Its lengths come from
		// getCandidateTextLenghts, in the same byte form read back in buildShape.
		if (candidateText != null) {
			Element textElement = mBridgeContext.getDocument().createElement(2160);
			textElement.setAttribute(592, SVGUtilities.convertString(candidateText));
			textElement.setAttribute(1120, SVGUtilities.convertByteArray(textContent.getCandidateTextLenghts()));
			e.add(textElement);
		}
	}

	@Override
	public boolean onMutation(MutationEvent evt) {
		if (super.onMutation(evt)) {
			return false;
		}
		
		// only attribute changes are mirrored to the element
		if(evt.getEventType() != 2) {
			return false;
		}
		
		int attrName = evt.getAttrName();
		TextNode textNode = (TextNode)evt.getTargetNode();
		Element e = mBridgeContext.getElement(textNode);
		TextNode.TextContent textContent = textNode.getTextContent();
		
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
		case 464:
			e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mAscent));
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
		// Id 2160 updates the first child with that name: the child is removed when the candidate
		// text is now null, otherwise both its attributes are rewritten. Breaking right after the
		// match keeps the loop from reading past a removed child with a stale count.
		case 2160:
			int count = e.size();
			for (int i=0;i<count;i++) {
				Element textElement = e.get(i);
				if (textElement.getName() == 2160) {
					if (textContent.getCandidateText() == null) {
						e.remove(textElement);
					} else {
						textElement.setAttribute(592, SVGUtilities.convertString(textContent.getCandidateText()));
						textElement.setAttribute(1120, SVGUtilities.convertByteArray(textContent.getCandidateTextLenghts()));
					}
					break;
				}
			}
			break;
		// Only the first 2368 child is updated; when no such child exists, nothing changes.
		case 576:
			count = e.size();
			for (int i=0;i<count;i++) {
				Element textElement = e.get(i);
				if (textElement.getName() == 2368) {
					textElement.setAttribute(attrName, SVGUtilities.convertString(textContent.getContent()));
					break;
				}
			}
			break;
		}
		
		// Returns false on every path, as the text-box bridge does.
		return false;
	}
	
	@Override
	public Bridge getInstance() {
		return new TextElementBridge();
	}
	
	@Override
	public int getLocalName() {
		return 2144;
	}
	
	@Override
	public int getNodeType() {
		return 7;
	}
}
