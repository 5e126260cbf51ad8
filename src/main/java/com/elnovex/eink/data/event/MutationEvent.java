package com.elnovex.eink.data.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

import java.util.HashMap;

/**
 * Children of a node were added, inserted, removed, swapped or restored.
 */
public interface MutationEvent extends Event {

	short getChangedType();

	NodeSequence getOldChildrenChanged();

	NodeSequence getNewChildrenChanged();

	CompositeGraphicsNode getParent();

	GraphicsNode getReferenceNode();

	HashMap<Integer, GraphicsNode> getHashNodes();
}
