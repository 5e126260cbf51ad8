/*
 * Maps the paragraph-group element, local name 2416 and node type 101, to a ParagraphsNode, and
 * leaves the rest of the work to the group-element bridge it extends.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import com.elnovex.widget.inkBrowser.bridge.Bridge;
import com.elnovex.widget.inkBrowser.bridge.SVGGElementBridge;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;

/**
 * 段落组元素
 */
public class ParagraphsElementBridge extends SVGGElementBridge {

    @Override
    public Bridge getInstance() {
        return new ParagraphsElementBridge();
    }

    @Override
    public GraphicsNode instantiateGraphicsNode() {
        return new ParagraphsNode();
    }

    @Override
    public int getLocalName() {
        return 2416;
    }

    @Override
    public int getNodeType() {
        return 101;
    }

}
