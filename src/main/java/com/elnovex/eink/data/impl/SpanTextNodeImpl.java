package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.SpanTextNode;

/**
 * A text span; its children are paragraphs.
 */
public class SpanTextNodeImpl extends FlattenableNode implements SpanTextNode {

	public SpanTextNodeImpl() {
		super(true);
	}
}
