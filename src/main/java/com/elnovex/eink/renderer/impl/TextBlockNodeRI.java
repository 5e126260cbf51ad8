package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.draft.TextBlockNode;

/**
 * Renderer of a text block: the layout container of its paragraphs. Paragraphs stop looking up
 * inherited attributes at this renderer.
 */
public class TextBlockNodeRI extends LayoutGraphicNodeRenderer {

	public TextBlockNodeRI(GraphicsNode data) {
		super(data);
	}

	@Override
	public TextBlockNode getData() {
		return (TextBlockNode) super.getData();
	}
}
