package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.draft.TextBlockNode;

/**
 * A text box; its children are paragraphs.
 */
public class TextBlockNodeImpl extends FlattenableNode implements TextBlockNode {

	public TextBlockNodeImpl() {
		super(true);
	}
}
