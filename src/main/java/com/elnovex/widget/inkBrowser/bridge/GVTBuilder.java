/*
 * Drives conversions using the bridges registered in the BridgeContext. build(ctx, doc) turns a
 * document into a graphics tree under a new RootGraphicsNode, starting from the document's first
 * element and recursing through buildComposite and buildGraphicsNode. buildBlank goes the other
 * way, creating a canvas node of the given size and a matching element. Both top-level builds
 * first reset the context and install the document and this builder, because bridges read both
 * from it. The recursive steps check HaltingThread and abort with InterruptedBridgeException once
 * the thread is halted, and elements or nodes without a graphics bridge are skipped.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

public class GVTBuilder {

    public RootGraphicsNode build(BridgeContext ctx, Document doc) {
        ctx.reset();
        ctx.setDocument(doc);
        ctx.setGVTBuilder(this);

        RootGraphicsNode root = new RootGraphicsNode();

        // The first element is treated as the tree's root.
        Element e = doc.get(0);
        Bridge bridge = (Bridge) ctx.getBridge(e);

        if (bridge == null || !(bridge instanceof GraphicsNodeBridge))
            return null;

        GraphicsNodeBridge gnBridge = (GraphicsNodeBridge) bridge;
        GraphicsNode gn = gnBridge.createGraphicsNode(ctx, e);
        if (gn != null) {
            root.add(gn);
            // The cast requires the root element's bridge to create a composite node, otherwise a
            // ClassCastException is thrown. Children are built before the root itself is bound.
            buildComposite(ctx, e, (CompositeGraphicsNode) gn);
            gnBridge.buildGraphicsNode(ctx, e, gn);
        } else {
            return null;
        }
        return root;
    }

    public RootGraphicsNode buildBlank(BridgeContext ctx, Document doc, float width, float height) {
        ctx.reset();
        ctx.setDocument(doc);
        ctx.setGVTBuilder(this);

        RootGraphicsNode root = new RootGraphicsNode();

        // The canvas is attached to the root before the bridge lookup; if no bridge is found, null
        // is returned and the root is dropped.
        GraphicsNode child = new CanvasGraphicsNode(width, height);

        root.add(child);
        // There is no element yet, so the bridge is found by node type.
        Bridge bridge = (Bridge) ctx.getBridge(child);

        if (bridge == null || !(bridge instanceof GraphicsNodeBridge))
            return null;

        GraphicsNodeBridge gnBridge = (GraphicsNodeBridge) bridge;
        Element e = gnBridge.createElement(ctx, child);
        if (e != null) {
            // The element is added to the document before buildElement writes its attributes and
            // binds it.
            doc.add(e);
            gnBridge.buildElement(ctx, child, e);
        } else {
            return null;
        }

        return root;
    }

    /**
     * Builds one detached subtree; the result is null when there is no graphics bridge, getDisplay
     * is false or creation fails, and the caller must attach it.
     */
    public GraphicsNode build(BridgeContext ctx, Element e) {
        Bridge bridge = (Bridge) ctx.getBridge(e);
        if ((bridge == null) || !(bridge instanceof GraphicsNodeBridge)) {
            return null;
        }

        GraphicsNodeBridge nodeBridge = (GraphicsNodeBridge) bridge;
        GraphicsNode gn = null;

        if (nodeBridge.getDisplay(e)) {
            if ((gn = nodeBridge.createGraphicsNode(ctx, e)) == null) {
                return null;
            }
        } else {
            return null;
        }

        if (nodeBridge.isComposite()) {
            buildComposite(ctx, e, (CompositeGraphicsNode) gn);
        }

        nodeBridge.buildGraphicsNode(ctx, e, gn);

        return gn;
    }

    public void buildSingleElement(BridgeContext ctx, GraphicsNode n, Element e) {
        Bridge bridge = (Bridge) ctx.getBridge(n);
        if (bridge == null || !(bridge instanceof GraphicsNodeBridge))
            return;

        GraphicsNodeBridge gnb = (GraphicsNodeBridge) bridge;

        try {
            gnb.isComposite();
            gnb.buildElement(ctx, n, e);
        } catch (BridgeException ex) {
            Element o = ex.getElement();
            throw ex;
        }
    }

    public void buildComposite(BridgeContext ctx,
            Element e,
            CompositeGraphicsNode gn) {
        // Children are built in element order, so node children follow the same order.
        int len = e.size();
        for (int i = 0; i < len; ++i) {
            Element child = e.get(i);
            buildGraphicsNode(ctx, child, gn);
        }
    }

    // essentially buildGraphicsNodeTree
    public void buildGraphicsNode(BridgeContext ctx,
            Element e,
            CompositeGraphicsNode gn) {
        if (HaltingThread.hasBeenHalted()) {
            throw new InterruptedBridgeException();
        }

        Bridge b = (Bridge) ctx.getBridge(e);
        if (b == null || !(b instanceof GraphicsNodeBridge))
            return;

        GraphicsNodeBridge gnb = (GraphicsNodeBridge) b;
        GraphicsNode n = null;

        try {
            n = gnb.createGraphicsNode(ctx, e);
            if (n != null) {
                gn.getChildren().add(n);
                if (gnb.isComposite()) {
                    buildComposite(ctx, e, (CompositeGraphicsNode) n);
                }
                gnb.buildGraphicsNode(ctx, e, n);
            }
        } catch (BridgeException ex) {
            n = ex.getGraphicsNode();
            if (n != null) {
                gn.getChildren().add(n);
                gnb.buildGraphicsNode(ctx, e, n);
                ex.setGraphicsNode(null);
            }
            throw ex;
        }
    }

    public void buildElement(BridgeContext ctx,
            GraphicsNode n,
            Element e) {
        if (HaltingThread.hasBeenHalted()) {
            throw new InterruptedBridgeException();
        }

        Bridge bridge = (Bridge) ctx.getBridge(n);
        if (bridge == null || !(bridge instanceof GraphicsNodeBridge))
            return;

        GraphicsNodeBridge gnb = (GraphicsNodeBridge) bridge;
        Element child = null;
        try {
            child = gnb.createElement(ctx, n);
            if (child != null) {
                // A bottom-flagged node gets its element first. Otherwise the element goes at the
                // node's index among its parent's children, and falls back to appending when that
                // index is past the end: index 5 under an element with 3 children appends at
                // position 3.
                if (n.getBottomFlag()) {
                    e.add(0, child);
                } else {
                    int i = n.getParent().indexOf(n);
                    try {
                        e.add(i, child);
                    } catch (IndexOutOfBoundsException ex) {
                        e.add(child);
                    }
                }
                gnb.isComposite();
                gnb.buildElement(ctx, n, child);
            }
        } catch (BridgeException ex) {
            Element o = ex.getElement();
            throw ex;
        }
    }

}
