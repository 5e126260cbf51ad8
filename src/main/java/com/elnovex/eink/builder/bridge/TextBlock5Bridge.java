/*
 * Reads an element named 2144 into either a text node or a shape node, and only this reading
 * direction is overridden. Attribute 576 takes precedence: its characters become CharNode children
 * of a paragraph node, together with a fixed font. Otherwise attribute 640 supplies a Path that
 * becomes a shape outline. With neither attribute, the parent is returned unchanged.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Path;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.style.TextFont;

import java.util.ArrayList;
import java.util.List;

public class TextBlock5Bridge
	extends AbstractBridge 
{
	@Override
	public int getLocalName(){
		return 2144;
	}
	
	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element){
		GraphicsNode target = parent;
		if (element.getAttribute(576) != null) {
			target = buildTextNode(parent, element);
		} else if (element.getAttribute(640) != null) {
			target = buildShapeNode(parent, element);
		}
		return target;
	}

	private GraphicsNode buildShapeNode(GraphicsNode parent, Element element) {
		ShapeNode target = null;
		if(parent == null){
			target = GraphicsNodeFactory.newShapeNode();
		}else{
			// A non-null parent must be a ShapeNode, or the cast throws.
			target = (ShapeNode) parent;
		}
		try{
			Value value = element.getAttribute(640);
			if(value == null){
				return null;
			}
			// The stored object must be a Path; a ClassCastException is not caught here.
			Path path = (Path) value.getObject();
			target.setOutline(path);
			}catch(NullPointerException e){
			e.printStackTrace();
		}
		return target;
	}

	private GraphicsNode buildTextNode(GraphicsNode parent, Element element){
		GraphicsNode target = null;		
		if(parent == null){
			target = GraphicsNodeFactory.newParagraphNode();
		}else{
			target = parent;
		}
		Value value = element.getAttribute(576);
		// Called outside the try, so only a null char array is handled below.
		char data[] = value.getCharArray();
		String str = null;
		try{
			str = new String(data,0,data.length);
		}catch(NullPointerException e){
			e.printStackTrace();
			// A null char array returns the target without any character children.
			return target;
		}
		List<GraphicsNode> characters = new ArrayList<GraphicsNode>();
		// Each char becomes one CharNode, so "hi" adds two children in order.
		for(int k=0;k<str.length();k++){
			int p=k+1;
			String characterCode =str.substring(k, p);
			CharNode charNode= GraphicsNodeFactory.newCharNode();
			charNode.setText(characterCode);
			characters.add(charNode);
			k=p-1;
		}
		// Empty text adds no children and sets no font.
		if(characters.size() >0){
			GraphicsNodeFactory.addChildren((CompositeGraphicsNode) target, characters);
			TextFont fontName = new TextFont("FZKT_GB18030.TTF");
			target.setAttribute(fontName);
		}
		return target;
	}
}
