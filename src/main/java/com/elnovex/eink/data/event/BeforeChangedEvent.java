package com.elnovex.eink.data.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.NodeSequence;

/**
 * Sent before nodes are changed, while the old state is still in place.
 */
public interface BeforeChangedEvent extends Event {

	CompositeGraphicsNode getParent();

	NodeSequence getChangingNodes();
}
