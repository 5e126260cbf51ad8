package com.elnovex.eink.data.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

/**
 * Attributes of one node (type 1) or of a run of nodes (type 5) were changed.
 */
public interface AttributeEvent extends Event {

	short getChangedType();

	GraphicsNode getChangeNode();

	Object[] getChangeAttributes();

	GraphicsNode getOriginNode();

	NodeSequence getChangingNodes();
}
