package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * Builds browser nodes from document elements and elements from nodes.
 */
public interface GraphicsNodeBridge extends Bridge {

    GraphicsNode createGraphicsNode(BridgeContext ctx, Element e);

    void buildGraphicsNode(BridgeContext ctx, Element e, GraphicsNode node);

    Element createElement(BridgeContext ctx, GraphicsNode node);

    void buildElement(BridgeContext ctx, GraphicsNode node, Element e);

    /** True when the node has child nodes built from the element's children. */
    boolean isComposite();

    /** False when the element is not to be shown. */
    boolean getDisplay(Element e);
}
