package com.elnovex.eink.data;

/**
 * Something that reports node changes to listeners.
 */
public interface GraphicsNodeChangeSource {

	void addGraphicsNodeChangeListener(GraphicsNodeChangeListener listener);

	void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener);
}
