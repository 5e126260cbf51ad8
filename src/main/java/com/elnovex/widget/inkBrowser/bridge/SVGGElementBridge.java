/*
 * Bridges group elements (tag code 2208, node type 0) to CompositeGraphicsNode, whose children
 * GVTBuilder builds because isComposite is true. onMutation copies child-list changes onto the
 * bound element after the base attribute handling. Type 0 builds an element for the related node
 * through GVTBuilder.buildElement, type 1 removes and unbinds the related node's element, and type
 * 3 clears every child element.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;

/**
 * Bridge class for the &lt;g> element.
 *
 */
public class SVGGElementBridge extends AbstractGraphicsNodeBridge {

	@Override
	public Bridge getInstance() {
		// A new object per call, so in dynamic mode each group element gets its own bridge.
		return new SVGGElementBridge();
	}

	@Override
	public int getLocalName() {
		return 2208;
	}

	@Override
	public int getNodeType() {
		return 0;
	}

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new CompositeGraphicsNode();
	}

	@Override
	public boolean isComposite() {
		return true;
	}
	
	@Override
    public boolean onMutation(MutationEvent ev) {

        if(super.onMutation(ev)) {
            return false;
        }

        GraphicsNode node = ev.getTargetNode();
        Element e = mBridgeContext.getElement(node);

        GraphicsNode refChild = ev.getRelatedNode();

        int type = ev.getEventType();
        if(type == 0) {
            // Relies on the builder that build or buildBlank installed in the context.
            mBridgeContext.getGVTBuilder().buildElement(mBridgeContext, refChild, e);
            return true;
        }

        if(type == 1) {
            Element ref = mBridgeContext.getElement(refChild);
            if(ref != null) {
                e.remove(ref);
                mBridgeContext.unbind(ref);
            }
            return true;
        }
        
        if(type == 3) {
            e.clear();
            return true;
        }
        
        return false;
    }
}
