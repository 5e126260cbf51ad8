package com.elnovex.eink.data;

import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl;

/**
 * Root of an ink document; edits are forwarded to its focus (first composite) node.
 */
public interface RootGraphicsNode extends Flattenable {

	CompositeGraphicsNode getFocusNode();

	void setDirtyListener(CompositeGraphicsNodeImpl.OnResetDirtyListener listener);
}
