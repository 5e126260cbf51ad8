package com.elnovex.widget.ui;

import com.elnovex.eink.data.GraphicsNode;

/**
 * Keeps the views that stand for audio nodes on a page in step with the nodes: added, restored,
 * removed, shown selected.
 */
public interface ConnectionOfNodeWithView {
    void addNodeView(GraphicsNode node);

    void initNodeView(GraphicsNode node);

    void removeOneView(GraphicsNode node);

    void removeAllView();

    void onDrawSelected(GraphicsNode node);

    void stopPatternAction();
}
