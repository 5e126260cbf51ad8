package com.elnovex.pennable.content.ink.impl;

import com.elnovex.dom.Document;
import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.BridgeExtension;
import com.elnovex.widget.inkBrowser.bridge.GVTBuilder;
import com.elnovex.widget.inkBrowser.bridge.ImageElementBridge;
import com.elnovex.widget.inkBrowser.bridge.PageNodeElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SVGGElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SVGSVGElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SVGShapeElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SpannedTextBridge;
import com.elnovex.widget.inkBrowser.bridge.StrokeElementBridge;
import com.elnovex.widget.inkBrowser.bridge.TextBoxElementBridge;
import com.elnovex.widget.inkBrowser.bridge.TextElementBridge;
import com.elnovex.widget.inkBrowser.bridge.TextLayerBridge;
import com.elnovex.widget.inkBrowser.bridge.note.ParagraphElementBridge;
import com.elnovex.widget.inkBrowser.bridge.note.ParagraphsElementBridge;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The ink of a pen view: a document and the node tree built from it. The bridges keep the two in
 * step, so a node added to, changed on or removed from the page is written into the document.
 */
public class InkObject implements InkEx {

    /**
     * Told before and after the node tree is replaced (a new or loaded document).
     */
    public interface GVTSwitchListener {
        void onSwitchStarted();

        void onSwitchCompleted();
    }

    /**
     * Told of what happens to the ink as a whole, so a view can keep its history in step.
     */
    public static abstract class Updator {
        public void addNodes(InkObject ink, Collection<GraphicsNode> nodes) {
        }

        public void removeNodes(InkObject ink, Collection<GraphicsNode> nodes) {
        }

        public void clear(InkObject ink) {
        }

        public void onLoad(InkObject ink) {
        }
    }

    private final BridgeContext bridgeContext = new BridgeContext();

    private final GVTBuilder builder = new GVTBuilder();

    private Document document;

    private RootGraphicsNode gvtTree;

    private Updator updator;

    private boolean storeSupported;

    private final ArrayList<GVTSwitchListener> switchListeners = new ArrayList<GVTSwitchListener>();

    public InkObject() {
        bridgeContext.setInteractive(true);
        bridgeContext.setReadOnly(false);
        bridgeContext.setInk(this);
        bridgeContext.setBridgeExtension(new BridgeExtension() {
            @Override
            public void registerTags(BridgeContext ctx) {
                ctx.putBridge(new SVGSVGElementBridge());
                ctx.putBridge(new SVGGElementBridge());
                ctx.putBridge(new SVGShapeElementBridge());
                ctx.putBridge(new StrokeElementBridge());
                ctx.putBridge(new ImageElementBridge());
                ctx.putBridge(new TextBoxElementBridge());
                ctx.putBridge(new TextElementBridge());
                ctx.putBridge(new TextLayerBridge());
                ctx.putBridge(new SpannedTextBridge());
                ctx.putBridge(new PageNodeElementBridge());
                ctx.putBridge(new ParagraphsElementBridge());
                ctx.putBridge(new ParagraphElementBridge());
            }
        });
    }

    /**
     * Starts an empty document with a page of the given size.
     */
    public void newDocument(float width, float height) {
        Document doc = new Document();
        fireSwitchStarted();
        document = doc;
        gvtTree = builder.buildBlank(bridgeContext, doc, width, height);
        if (gvtTree != null) {
            gvtTree.setRoot(gvtTree);
        }
        fireSwitchCompleted();
        if (updator != null) {
            updator.onLoad(this);
        }
    }

    public Document getDocument() {
        return document;
    }

    public RootGraphicsNode getGVTTree() {
        return gvtTree;
    }

    /**
     * The page the editor puts its nodes on.
     */
    public CanvasGraphicsNode getCanvasNode() {
        return gvtTree == null || gvtTree.size() == 0 ? null : gvtTree.getSVGNode();
    }

    @Override
    public boolean isReady() {
        return gvtTree != null;
    }

    @Override
    public boolean isEmpty() {
        CanvasGraphicsNode canvas = getCanvasNode();
        if (canvas == null) {
            return true;
        }
        ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        canvas.getAllNodes(nodes);
        return nodes.isEmpty();
    }

    public void setUpdator(Updator updator) {
        this.updator = updator;
    }

    public void setStoreSupported(boolean storeSupported) {
        this.storeSupported = storeSupported;
    }

    public void addGVTSwitchListener(GVTSwitchListener listener) {
        if (listener != null && !switchListeners.contains(listener)) {
            switchListeners.add(listener);
        }
    }

    public void removeGVTSwitchListener(GVTSwitchListener listener) {
        switchListeners.remove(listener);
    }

    private void fireSwitchStarted() {
        for (GVTSwitchListener l : new ArrayList<GVTSwitchListener>(switchListeners)) {
            l.onSwitchStarted();
        }
    }

    private void fireSwitchCompleted() {
        for (GVTSwitchListener l : new ArrayList<GVTSwitchListener>(switchListeners)) {
            l.onSwitchCompleted();
        }
    }

    /**
     * 1 puts a node that is not on the page (new, or deleted before) back on it; 2 repaints a
     * node changed in place; 3 takes the node off the page and marks it deleted.
     */
    @Override
    public void updateShapeNode(GraphicsNode node, int update) {
        if (node == null) {
            return;
        }
        switch (update) {
            case UPDATE_ADD: {
                CanvasGraphicsNode canvas = getCanvasNode();
                if (canvas == null) {
                    return;
                }
                node.mStatus = GraphicsNode.STATUS_NEW;
                if (node.getParent() == null) {
                    canvas.add(node);
                }
                node.invalidate();
                break;
            }
            case UPDATE_CHANGE:
                node.setModified();
                node.invalidateGeometryCache();
                node.invalidate();
                break;
            case UPDATE_DELETE: {
                node.invalidate();
                CompositeGraphicsNode parent = node.getParent();
                if (parent != null) {
                    parent.remove(node);
                }
                node.mStatus = GraphicsNode.STATUS_DELETED;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void updateShapeNodes(Collection<GraphicsNode> nodes, int update) {
        if (nodes == null) {
            return;
        }
        for (GraphicsNode node : new ArrayList<GraphicsNode>(nodes)) {
            updateShapeNode(node, update);
        }
    }

    /**
     * With all set and code 0, every node on the page is removed and the updator is told the ink
     * was cleared; otherwise the same as updateShapeNodes(nodes, update).
     */
    public void updateShapeNodes(Collection<GraphicsNode> nodes, int update, boolean all) {
        if (all && update == UPDATE_CLEAR) {
            CanvasGraphicsNode canvas = getCanvasNode();
            if (canvas != null) {
                for (Object child : canvas.toArray()) {
                    ((GraphicsNode) child).mStatus = GraphicsNode.STATUS_DELETED;
                }
                canvas.clear();
                gvtTree.invalidate((android.graphics.RectF) null);
            }
            return;
        }
        updateShapeNodes(nodes, update);
    }
}
