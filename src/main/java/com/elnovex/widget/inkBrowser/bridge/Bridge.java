package com.elnovex.widget.inkBrowser.bridge;

/**
 * Maps one document element name to one browser node type.
 */
public interface Bridge {

    /** The element name this bridge handles. */
    int getLocalName();

    /** The node type this bridge builds. */
    int getNodeType();

    /** The bridge to use for one element (itself, or a fresh one for stateful bridges). */
    Bridge getInstance();
}
