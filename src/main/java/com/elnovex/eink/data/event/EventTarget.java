package com.elnovex.eink.data.event;

/**
 * A node that listeners can be added to and events dispatched on.
 */
public interface EventTarget {

	void addEventListener(EventListener listener, boolean useCapture);

	void removeEventListener(EventListener listener);

	void dispatchEvent(Event event);
}
