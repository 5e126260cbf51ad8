package com.elnovex.widget.inkEditor.selection;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.HashSet;

/**
 * Hears that the selected nodes changed.
 */
public interface SelectionChangedListener {

    void selectionChanged(HashSet<GraphicsNode> selectedElements);
}
