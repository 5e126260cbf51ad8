/*
 * Turns an audio node into an element and back, carrying only the recording name as a char array.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

/**
 * Element 8320: an audio node; the recording name is attribute 8321.
 */
public class AudioNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 8320;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		GraphicsNode node = GraphicsNodeFactory.newAudioNode();
		// When the attribute is missing, the new node keeps no name.
		Value audioName = element.getAttribute(8321);
		if (audioName != null) {
			((AudioNode) node).setAudioName(new String(audioName.getCharArray()));
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		String audioName = ((AudioNode) node).getAudioName();
		// A null name writes no attribute, so reading the element back also leaves the name unset.
		if (audioName != null) {
			element.setAttribute(8321, new CharArrayValue(audioName.toCharArray()));
		}
		return element;
	}
}
