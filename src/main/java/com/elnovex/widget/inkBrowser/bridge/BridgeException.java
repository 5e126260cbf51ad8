package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * Building a node from an element (or back) failed; carries the element and the node built so
 * far.
 */
public class BridgeException extends RuntimeException {

    private final Element element;
    private GraphicsNode graphicsNode;

    public BridgeException() {
        this(null, null);
    }

    public BridgeException(Element element, String message) {
        super(message);
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public GraphicsNode getGraphicsNode() {
        return graphicsNode;
    }

    public void setGraphicsNode(GraphicsNode node) {
        this.graphicsNode = node;
    }
}
