package com.elnovex.eink.data;

/**
 * Told before, on and after a change of nodes.
 */
public interface GraphicsNodeChangeListener {

	void beforeGraphicsNodeChanged(NodeSequence parents, NodeSequence siblings);

	void beforeGraphicsNodeChanged(NodeSequence siblings, Object[] infos);

	void onGraphicsNodeChanged(NodeSequence parents, NodeSequence siblings);

	void onGraphicsNodeChanged(NodeSequence siblings, Object[] infos);

	void afterGraphicsNodeChanged(NodeSequence target);
}
