package com.elnovex.eink.data.event;

/**
 * Receives events dispatched on the node tree.
 */
public interface EventListener {

	void handleEvent(Event event);
}
