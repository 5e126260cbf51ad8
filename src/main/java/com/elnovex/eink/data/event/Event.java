package com.elnovex.eink.data.event;

/**
 * An event sent through the node tree (capture from the root down, then at the target).
 */
public interface Event {

	short getEventType();

	EventTarget getCurrentTarget();

	EventTarget getTarget();

	void stopPropagation();
}
