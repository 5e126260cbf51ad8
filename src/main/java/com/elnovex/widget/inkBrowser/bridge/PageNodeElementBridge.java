/*
 * Specialises the group bridge for page nodes (tag code 2064, node type 9) by adding a page
 * rectangle kept in attribute 112. createGraphicsNode builds the group node and then sets the
 * rectangle from the attribute. onMutation lets the inherited handling run first and only handles
 * changes to attribute 112 itself. buildElement writes the rectangle after the inherited
 * attributes.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.PageNode;

/**
 * Bridge class for page node elements.
 */
public class PageNodeElementBridge extends SVGGElementBridge {
	
    public PageNodeElementBridge() {}

    @Override
    public Bridge getInstance() {
        return new PageNodeElementBridge();
    }

    public int getLocalName() {
        return 2064;
    }

    @Override
    public int getNodeType() {
        return 9;
    }

    @Override
    public GraphicsNode instantiateGraphicsNode() {
        // A zero-size placeholder; createGraphicsNode replaces the rectangle from the element.
        return new PageNode(0, 0);
    }

    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
        PageNode gn = (PageNode) super.createGraphicsNode(ctx, e);

        RectF r = SVGUtilities.convertRectF(e.getAttribute(112));

        gn.setPageRect(r);

        return gn;
    }
    
    @Override
    public boolean onMutation(MutationEvent ev) {

        // Only events the inherited handling did not consume reach the page-rectangle code below.
        if(super.onMutation(ev)) {
            return false;
        }
        
        int type = ev.getEventType();
        switch(type) {
            case 2: {
                // For attribute events the target is cast to PageNode, so this listener must only
                // be installed on page nodes.
                PageNode node = (PageNode) ev.getTargetNode();
                Element e = mBridgeContext.getElement(node);
                switch(ev.getAttrName()) {
                    case 112:
                        e.setAttribute(112, SVGUtilities.convertRectF(node.getPageRect()));
                        return true;
                    default:
                        return false;
                }
            }
        }

        return false;

    }

    @Override
    public void buildElement(BridgeContext ctx, GraphicsNode node, Element e) {
        super.buildElement(ctx, node, e);
        PageNode canvas = (PageNode) node;
        e.setAttribute( 112, SVGUtilities.convertRectF(canvas.getPageRect()));
    }
}
