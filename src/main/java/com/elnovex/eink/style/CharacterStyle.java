package com.elnovex.eink.style;

/**
 * A node attribute that changes the paint a node is drawn with.
 */
public abstract class CharacterStyle {

	/** Changes the paint; returns true when it changed anything. */
	public abstract boolean updateDrawState(InkPaint paint);
}
