package com.elnovex.pennable.content.ink;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.Collection;

/**
 * Ink whose nodes an editor changes. The update codes: 1 adds the node to the page, 2 says it was
 * changed in place, 3 deletes it.
 */
public interface InkEx extends Ink {

    int UPDATE_CLEAR = 0;

    int UPDATE_ADD = 1;

    int UPDATE_CHANGE = 2;

    int UPDATE_DELETE = 3;

    void updateShapeNode(GraphicsNode node, int update);

    void updateShapeNodes(Collection<GraphicsNode> nodes, int update);
}
