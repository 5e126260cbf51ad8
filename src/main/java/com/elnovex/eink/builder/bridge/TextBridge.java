/*
 * Turns an element's text attribute into a paragraph of single-character nodes. The bytes held
 * under attribute 576 are decoded as UTF-16LE, and each code unit is wrapped in a CharNodeImpl.
 * The nodes are appended to the given or newly made paragraph node, which is then tagged with a
 * TextFont naming the fixed font file.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.style.TextFont;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TextBridge extends AbstractBridge {

    @Override
    public int getLocalName() {
        return 2368;
    }

    public static final String FONT_FILE_NAME = "FZKT_GB18030.TTF";
    
    @Override
    public GraphicsNode buildGraphicsNode(GraphicsNode out, Element element) {
        // A caller may pass an existing node to fill, but it must be a CompositeGraphicsNode,
        // because the children are added through that cast.
        if (out == null) {
            out = GraphicsNodeFactory.newParagraphNode();
        }
        Value v = element.getAttribute(576);
        if (v != null) {
            byte[] data = v.getByteArray();
            String text = null;
            try {
                text = new String(data, 0, data.length, "UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return out;
            }

            // one char node per UTF-16 unit
            List children = new ArrayList();
            for (int i = 0; i < text.length(); ++i) {
                CharNodeImpl charNode = new CharNodeImpl();
                charNode.setText(text.substring(i, i + 1));
                children.add(charNode);
            }
            // Empty text adds no children and also leaves the node without a font attribute.
            if (children.size() > 0) {
                GraphicsNodeFactory.addChildren((CompositeGraphicsNode)out, children);
                out.setAttribute(new TextFont(FONT_FILE_NAME));
            }
        }
        return out;
    }

}
