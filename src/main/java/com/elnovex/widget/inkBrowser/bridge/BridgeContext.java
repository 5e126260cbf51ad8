/*
 * Holds the shared state of one conversion between a document and its graphics tree. That state
 * covers two-way element and node maps, a list of bound stroke nodes, and bridge registries keyed
 * by element tag code and by node type. It also holds the current document and builder, plus
 * independent dynamic and read-only mode flags. Bridges call bind and unbind to keep the maps
 * consistent and find each other through getBridge. Bridge registration is lazy: setDocument, and
 * getBridge on an empty registry, ask the optional BridgeExtension to register its tags, so
 * setBridgeExtension must come first for lookups to find anything.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class BridgeContext {

    /**
     * The values are reused by two fields: READONLY and EDIT for readOnlyState, and STATIC,
     * INTERACTIVE and DYNAMIC (0, 1, 2) for dynamicState.
     */
    public static final int READONLY = 0;

    public static final int EDIT = 1;

    public static final int DYNAMIC = 2;

    /**
     * Alias for <tt>EDIT</tt>, it indicates whether <code>BridgeContext</code> is in interactive mode or not.
     */
    public static final int INTERACTIVE = EDIT;

    /**
     * Indicates that <code>BridgeContext</code> is in static mode.
     */
    public static final int STATIC = READONLY;

    public Document document;

    /**
     * Created together with nodeElementMap on the first bind and null until then, so readers check
     * for null.
     */
    public HashMap<Element, GraphicsNode> elementNodeMap;// had been created graphicsNode

    public HashMap<GraphicsNode, Element> nodeElementMap;

    /**
     * Keyed by element tag code, while nodeBridgeMap is keyed by node type; putBridge fills both
     * with the same bridge.
     */
    public HashMap<Integer, Bridge> elementBridgeMap; // all regestered bridge

    public HashMap<Integer, Bridge> nodeBridgeMap;

    public GVTBuilder gvtBuilder;

    public Ink ink;

    /**
     * The defaults are static and read-only, under which initializeDynamicSupport binds nothing.
     */
    private int dynamicState = STATIC;

    private int readOnlyState = READONLY;

    /**
     * Mirrors the Stroke nodes among the bound nodes; bind and unbind keep it current, and
     * getAllStrokeNodes hands out this same list.
     */
    public ArrayList<Stroke> strokeNodes = new ArrayList<Stroke>();

    private TextLayerNode textLayerNode = null;

    private BridgeExtension bridgeExtension = null;

    public ArrayList<Stroke> getAllStrokeNodes() {
        return strokeNodes;
    }

    public TextLayerNode getTextLayerNode() {
        return textLayerNode;
    }

    public void setTextLayerNode(TextLayerNode textLayer) {
        textLayerNode = textLayer;
    }

    public void setInk(Ink ink) {
        this.ink = ink;
    }

    public Ink getInk() {
        return ink;
    }

    /**
     * Both maps are created together in bind, so they are either both null or both present.
     * Registered bridges, the document and the modes survive a reset.
     */
    public void reset() {
        if (nodeElementMap != null || elementNodeMap != null) {
            nodeElementMap.clear();
            elementNodeMap.clear();
            strokeNodes.clear();
        }
        textLayerNode = null;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
        // Each document change re-runs tag registration; re-registering the same keys just
        // replaces map entries.
        applyBridgeExtension();
    }

    public GVTBuilder getGVTBuilder() {
        return gvtBuilder;
    }

    public void setGVTBuilder(GVTBuilder builder) {
        gvtBuilder = builder;
    }

    /**
     * Returns true if the document is dynamic.
     */
    public boolean isDynamic() {
        return dynamicState == DYNAMIC;
    }

    /**
     * Returns true if the document is dynamic or interactive.
     */
    public boolean isInteractive() {
        // True for both INTERACTIVE and DYNAMIC, since only STATIC is excluded.
        return dynamicState != STATIC;
    }

    public void setDynamicState(int state) {
        dynamicState = state;
    }

    public void setDynamic(boolean b) {
        if (b)
            setDynamicState(DYNAMIC);
        else
            setDynamicState(STATIC);
    }

    public void setInteractive(boolean b) {
        if (b) {
            setDynamicState(INTERACTIVE);
        } else {
            setDynamicState(STATIC);
        }
    }

    /**
     * Returns true if the document is read only.
     */
    public boolean isReadOnly() {
        return readOnlyState == READONLY;
    }

    /**
     * Sets whether the document is read only.
     */
    public void setReadOnly(boolean b) {
        if (b)
            readOnlyState = READONLY;
        else
            readOnlyState = EDIT;
    }

    /**
     * Returns the live values view of the map, or a new empty list before any bind.
     */
    public Collection<GraphicsNode> getAllGraphicNodes() {
        if (elementNodeMap == null)
            return new ArrayList<GraphicsNode>();
        return elementNodeMap.values();
    }

    public void bind(Element e, GraphicsNode n) {
        if (elementNodeMap == null) {
            elementNodeMap = new HashMap<Element, GraphicsNode>();
            nodeElementMap = new HashMap<GraphicsNode, Element>();
        }
        // The contains check keeps a node bound more than once from appearing twice in
        // strokeNodes.
        if (n instanceof Stroke && !strokeNodes.contains(n)) {
            strokeNodes.add((Stroke) n);
        }
        elementNodeMap.put(e, n);
        nodeElementMap.put(n, e);
    }

    /**
     * Removes the pair in both directions and drops a stroke node from strokeNodes; an unknown
     * element only removes nothing.
     */
    public void unbind(Element e) {
        if (elementNodeMap == null)
            return;

        GraphicsNode n = elementNodeMap.get(e);

        elementNodeMap.remove(e);
        if (n != null) {
            nodeElementMap.remove(n);
            if (n instanceof Stroke) {
                strokeNodes.remove(n);
            }
        }
    }

    public GraphicsNode getGraphicsNode(Element e) {
        if (elementNodeMap != null)
            return elementNodeMap.get(e);
        return null;
    }

    public Element getElement(GraphicsNode n) {
        if (nodeElementMap != null)
            return nodeElementMap.get(n);
        return null;
    }

    public String dump() {
        int nSize = nodeElementMap == null ? 0 : nodeElementMap.size();
        int eSize = elementNodeMap == null ? 0 : elementNodeMap.size();
        return "element size = " + nSize + ", node size = " + eSize;
    }

    /**
     * Unlike getBridge(int), this does not trigger lazy registration, so it reports false until
     * bridges are registered.
     */
    public boolean hasGraphicsNodeBridge(Element e) {
        boolean ret = false;
        if ((this.elementBridgeMap != null) && (e != null)) {
            int elementName = e.getName();
            Bridge bridge = elementBridgeMap.get(elementName);
            if (bridge instanceof GraphicsNodeBridge) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean hasGraphicsNodeBridge(GraphicsNode gn) {
        boolean ret = false;
        if ((this.nodeBridgeMap != null) && (gn != null)) {
            int type = gn.getNodeType();
            Bridge bridge = nodeBridgeMap.get(type);
            if (bridge instanceof GraphicsNodeBridge) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the registered object directly, without getInstance even in dynamic mode, and
     * without triggering registration.
     */
    public Bridge getBridge(GraphicsNode gn) {
        Bridge ret = null;
        if ((this.nodeBridgeMap != null) && (gn != null)) {
            int type = gn.getNodeType();
            ret = nodeBridgeMap.get(type);
        }
        return ret;
    }

    public Bridge getBridge(Element e) {
        if (e == null)
            return null;
        int elementName = e.getName();
        return getBridge(elementName);
    }

    public Bridge getBridge(int elementName) {
        if (elementBridgeMap == null) {
            applyBridgeExtension();
        }
        if (elementBridgeMap == null) {
            return null;
        }
        Bridge bridge = elementBridgeMap.get(elementName);
        // In dynamic mode each lookup goes through getInstance, so bridges that override it hand
        // out a new object per element and others return the shared one.
        if (isDynamic()) {
            if (bridge == null) {
                return null;
            }
            return bridge.getInstance();
        }
        return bridge;
    }

    /**
     * A later registration under the same tag code or node type replaces the earlier bridge.
     */
    public void putBridge(int localName, int type, Bridge bridge) {
        if (elementBridgeMap == null) {
            elementBridgeMap = new HashMap<Integer, Bridge>();
        }
        elementBridgeMap.put(localName, bridge);

        if (nodeBridgeMap == null) {
            nodeBridgeMap = new HashMap<Integer, Bridge>();
        }
        nodeBridgeMap.put(type, bridge);
    }

    public void putBridge(Bridge bridge) {
        putBridge(bridge.getLocalName(), bridge.getNodeType(), bridge);
    }

    public void removeBridge(int localName) {
        if (this.elementBridgeMap != null) {
            Bridge bridge = elementBridgeMap.get(localName);
            if (bridge == null)
                return;
            elementBridgeMap.remove(localName);
            // Removes whatever bridge is stored under the removed bridge's node type.
            nodeBridgeMap.remove(bridge.getNodeType());
        }
    }

    private void applyBridgeExtension() {
        if (bridgeExtension != null) {
            bridgeExtension.registerTags(this);
        }
    }

    public void setBridgeExtension(BridgeExtension extension) {
        this.bridgeExtension = extension;
    }

}
