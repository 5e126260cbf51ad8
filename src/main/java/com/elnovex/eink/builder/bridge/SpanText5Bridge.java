/*
 * Reads a span text element into paragraph nodes that are appended to a composite parent. Floats
 * from attributes 64 and 80 form the right and bottom edges of each layout rectangle, with the
 * current margins subtracted. Each child element named 2240 becomes a SpanTextNode holding one
 * ParagraphNode. Every character of its 2144-named children becomes a handwriting text node that
 * wraps a CharNodeImpl. All paragraphs get the fixed text size, plus the color from attribute 256
 * when present.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextSize;

import java.util.ArrayList;
import java.util.List;

public class SpanText5Bridge extends AbstractBridge {
    /**
     * Changed only through setMargins, and read on each build, so new margins apply to later
     * builds.
     */
    private Rect margins = new Rect(0, 0, 0, 0);

    private static final float TEXT_SIZE = 30.0f;
    
	@Override
	public int getLocalName() {
		return 2176;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		// Attributes 64 and 80 are read before the empty check, so both must be present even when
		// the element has no children.
		Value value = element.getAttribute(64);
		float x1 = value.getFloat();
		value = element.getAttribute(80);
		float y1 = value.getFloat();
		if(element.size() == 0){
			// An element without children adds nothing and returns the parent unchanged.
			return parent;
		}
		// The color is read once and applied to every paragraph built below.
		value = element.getAttribute(256);
		ArrayList<GraphicsNode> paragraphs = new ArrayList<GraphicsNode>();
		int count = element.size();
		for(int i=0;i<count;i++) {
			Element childElement = element.get(i);
			if(childElement.getName() == 2240){
				GraphicsNode node = buildParagraphs(null, childElement);
				Value childValue = childElement.getAttribute(112);
				float[] childPos;
				float leftIndent =0.0f;
				if(childValue != null){
					childPos = childValue.getFloatArray();
					
					// childPos[1] is added to the top margin. With margins (10,20,10,20), x1 500,
					// y1 800 and childPos[1] 40, the rectangle is (10,60,490,780).
					leftIndent = childPos[1];
					
					RectF rect = new RectF(margins.left ,margins.top + leftIndent   
							,x1 - margins.right,   y1 - margins.bottom );
					node.setAttribute(new LayoutRectF(rect));
				}
				node.setAttribute(new TextSize(TEXT_SIZE));
				if (value != null){		
					node.setAttribute(new ForegroundColor(value.getInt()));
				}				
				paragraphs.add(node);
			}
		}
		
		// The parent must be a non-null CompositeGraphicsNode, and all paragraphs are appended in
		// one call in child order.
		GraphicsNodeFactory.addChildren((CompositeGraphicsNode)parent, paragraphs);
		return parent;
	}

	public SpanText5Bridge() {
		super();
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		margins = new Rect(left, top, right, bottom);
	}

	public void buildSpanTextNode(GraphicsNode parent,Element element){
		 buildGraphicsNode(parent, element);
	}
	
	/**
	 * Builds at most one ParagraphNode per span, and every matching child adds its characters to
	 * that same paragraph.
	 */
	private GraphicsNode buildParagraphs(SpanTextNode node, Element element){
		SpanTextNode parent = null;
		if(node == null){
			parent = 
				GraphicsNodeFactory.newSpanTextNode();
		}else{
			parent = node;
		}
		
		// A child with no elements yields an empty span without a paragraph.
		if(element.size() == 0){
			return parent;
		}
		ParagraphNode target = GraphicsNodeFactory.newParagraphNode();
		ArrayList<GraphicsNode> list = new ArrayList<GraphicsNode>();
		// The same list object is cleared and refilled below for each character node.
		list.add(target);
		GraphicsNodeFactory.addChildren(parent,list);
		
		Element LinesElement = element.get(0);
		Value value = element.getAttribute(112);
		if(value != null){
			float[] pos = value.getFloatArray();
	        // pos[0] of attribute 112 becomes the paragraph indent, while the caller uses pos[1]
	        // of the same attribute as the top offset.
	        TextIndent textIndent = new TextIndent(pos[0]);
	        target.setAttribute(textIndent);
		}
		
		int childCount = element.size();
		for (int i=0;i<childCount;i++){
			Element childElement = element.get(i);
			// Only children named 2144 supply text; other children are skipped.
			if(childElement.getName() != 2144){
				continue;
			}
			value = childElement.getAttribute(576);
			char data[] = null;
    		String str = null;
    		try{
    				// A missing attribute or char array triggers the NullPointerException, which
    				// makes the method return the span built so far.
    				data = value.getCharArray();
    				str = new String(data,0,data.length);
    		}catch(NullPointerException e){
    			e.printStackTrace();
    			return parent;
    		}
    		List<GraphicsNode> characters = new ArrayList<GraphicsNode>();
    		// Splits by UTF-16 char, so "ab" gives two handwriting nodes, and a surrogate pair is
    		// split into two nodes.
    		for(int k=0;k<str.length();k++){
    			int p=k+1;
    			
				CharNodeImpl charNode= new CharNodeImpl();
					String characterCode =str.substring(k, p);
					charNode.setText(characterCode);
					HandwritingTextNode characterNode = GraphicsNodeFactory.newStrokesTextNode();				
					list.clear();
					list.add(charNode);
					GraphicsNodeFactory.addChildren(characterNode, list);				
					characters.add(characterNode);
					k=p-1;
    		}
    		// The font is set only once a child produced characters, and it is set again with the
    		// same name for each later child.
    		if(characters.size() >0){
    			GraphicsNodeFactory.addChildren(target, characters);
				TextFont tf = new TextFont("FZKT_GB18030.TTF");
				target.setAttribute(tf);
			}
		}
		return parent;
	}	
}
