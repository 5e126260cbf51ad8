/*
 * Unchecked exception that carries the element, error code, arguments, line number and graphics
 * node involved in a failed conversion. Its message is built on demand from the code, the line
 * number and the element name.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;

public class BridgeException 
	extends RuntimeException 
{
	public BridgeException(Element ele, String code, Object[] args){
		element = ele;
		this.code = code;
		this.args = args;
	}
	public Element getElement(){
		return element;
	}
	public void setLineNumber(int value){
		lineNumber = value;
	}
	public void setGraphicsNode(GraphicsNode node){
		graphicsNode = node;
	}
	public GraphicsNode getGraphicsNode(){
		return graphicsNode;
	}
	@Override
	public String getMessage(){
		// A missing element shows as a fixed placeholder instead of throwing.
		String codeText = (element!=null)?""+element.getName():"<Unknown Element>";
		
		StringBuilder sb = new StringBuilder();
		sb.append("Exception: "+code);
		// lineNumber stays 0 unless setLineNumber was called.
		sb.append("\nline "+lineNumber+"element "+codeText);
		
		return sb.toString();
	}
	public String getCode(){
		return code;
	}
	public Element element;
	public String code;
	public int lineNumber;
	/**
	 * Kept for callers; getMessage does not include these.
	 */
	public Object[] args;
	public GraphicsNode graphicsNode;
}
