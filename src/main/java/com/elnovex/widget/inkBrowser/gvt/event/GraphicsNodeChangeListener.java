package com.elnovex.widget.inkBrowser.gvt.event;

/**
 * Told when a node of the tree starts and finishes a change.
 */
public interface GraphicsNodeChangeListener {

    void changeStarted(GraphicsNodeChangeEvent event);

    void changeCompleted(GraphicsNodeChangeEvent event);
}
