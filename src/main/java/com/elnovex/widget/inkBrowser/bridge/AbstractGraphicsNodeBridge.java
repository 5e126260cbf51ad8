/*
 * Converts between document elements and graphics nodes in both directions, then keeps them in
 * step. createGraphicsNode asks the subclass for a fresh node and copies the transform, visibility
 * and inverted edit attributes onto it. buildElement writes only non-default node state back as
 * attributes. Both buildGraphicsNode and buildElement end in initializeDynamicSupport, which binds
 * the pair in the shared BridgeContext. When the context is editable, it also registers this
 * bridge as the node's mutation listener, so onMutation can copy later node changes onto the
 * element.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Matrix;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.MutationEventListener;

public abstract class AbstractGraphicsNodeBridge implements GraphicsNodeBridge, MutationEventListener {
    /**
     * Set by createGraphicsNode and initializeDynamicSupport; onMutation looks elements up through
     * it, so one of those must run first.
     */
    public BridgeContext mBridgeContext;

    /**
     * Subclass hook returning a new, unconfigured node of the bridge's kind; createGraphicsNode
     * applies the shared attributes afterwards.
     */
    public abstract GraphicsNode instantiateGraphicsNode();

    /**
     * Returning this shares one bridge object across every element of its tag; subclasses such as
     * SVGGElementBridge override it to hand out a new object per call.
     */
    public Bridge getInstance() {
        return this;
    }

    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
        mBridgeContext = ctx;
        GraphicsNode ret = instantiateGraphicsNode();
        // Attributes are fetched by integer code; an absent attribute leaves the node's own
        // default in place.
        Value transform = e.getAttribute(512);
        if (transform != null) {
            ret.setTransform(SVGUtilities.convertTransform(transform));
        }
        Value visibility = e.getAttribute(480);
        if (visibility != null) {
            ret.setVisible(SVGUtilities.convertBoolean(visibility, true));
        }
        Value edit = e.getAttribute(496);
        if (edit != null) {
            // A true edit value makes the node non-editable, matching the inversion in onMutation
            // and buildElement.
            ret.setEditable(!SVGUtilities.convertBoolean(edit, false));
        }
        return ret;
    }

    public void buildGraphicsNode(BridgeContext ctx, Element e, GraphicsNode node) {
        initializeDynamicSupport(ctx, e, node);
    }

    public void initializeDynamicSupport(BridgeContext ctx,
            Element e, GraphicsNode node) {
        // Static and read-only together skip binding entirely; interactive but read-only binds
        // without a listener; editable binds and listens.
        if ((!ctx.isInteractive()) && ctx.isReadOnly())
            return;
        ctx.bind(e, node);
        mBridgeContext = ctx;
        if (!ctx.isReadOnly())
            node.setMutationEventListener(this);
    }

    /**
     * Only attribute-change events (type 2) are handled; a true result tells overriding bridges
     * that the event was consumed.
     */
    public boolean onMutation(MutationEvent ev) {
        int type = ev.getEventType();
        switch (type) {
            case 2: {
                int attr = ev.getAttrName();
                GraphicsNode node = ev.getTargetNode();
                Element e = mBridgeContext.getElement(node);

                if (e == null)
                    return false;

                // A related node's element is removed and re-added, which moves it to the end of
                // e's children.
                GraphicsNode refChild = ev.getRelatedNode();
                if (refChild != null) {
                    Element ref = mBridgeContext.getElement(refChild);
                    e.remove(ref);
                    e.add(ref);
                }

                switch (ev.getAttrName()) {
                    case 480:
                        e.setAttribute(attr, SVGUtilities.convertBoolean(node
                                .isVisible()));
                        return true;
                    case 496:
                        // the attribute stores the inverse of the editable state
                        e.setAttribute(attr, SVGUtilities.convertBoolean(!node
                                .isEditable()));
                        return true;
                    case 512:
                        e.setAttribute(attr, SVGUtilities.convertTransform(node
                                .getTransform()));
                        return true;
                    default:
                        // Unrecognised attribute codes return false so subclasses can handle them.
                        return false;
                }
            }
        }
        return false;
    }

    public Element createElement(BridgeContext ctx, GraphicsNode node) {
        int tagName = getLocalName();
        Document doc = ctx.getDocument();
        return doc.createElement(tagName);
    }

    /**
     * Only state that differs from the defaults is written: a non-identity transform, hidden, or
     * non-editable (stored as true because the attribute is inverted).
     */
    public void buildElement(BridgeContext ctx, GraphicsNode node, Element e) {
        Matrix transMatrix = node.getTransform();
        if (null != transMatrix && !transMatrix.isIdentity()) {
            e.setAttribute(512, SVGUtilities.convertTransform(transMatrix));
        }
        if (!node.isVisible()) {
            e.setAttribute(480, SVGUtilities.convertBoolean(false));
        }
        if (!node.isEditable()) {
            e.setAttribute(496, SVGUtilities.convertBoolean(true));
        }
        initializeDynamicSupport(ctx, e, node);
    }


    /**
     * False keeps GVTBuilder from descending into the element's children.
     */
    public boolean isComposite() {
        return false;
    }

    public boolean getDisplay(Element e) {
        return true;
    }

}
