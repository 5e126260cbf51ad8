package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.GraphicsNode;

/**
 * A typed (or recognised) character.
 */
public interface CharNode extends GraphicsNode {

	String getText();

	void setText(String text);
}
