package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;

/**
 * Picks the renderer class for a node by the node's type. Every composite node gets a composite
 * renderer, since callers cast the renderer of a recursive node to CompositeGraphicsNodeRI; stroke
 * and shape nodes get the strokes renderer; a leaf type without a renderer yields null.
 */
public class RendererFactory {

	public static GraphicsNodeRenderer newNodeRenderer(GraphicsNode node) {
		if (node instanceof RootGraphicsNode) {
			return new RootGraphicsNodeRI(node);
		}
		if (node instanceof TextBlockNode) {
			return new TextBlockNodeRI(node);
		}
		if (node instanceof ParagraphNode) {
			return new ParagraphNodeRI(node);
		}
		if (node instanceof HandwritingTextNode) {
			return new HandwritingWordNodeRI(node);
		}
		if (node instanceof SpanTextNode) {
			return new RunNodeRI(node);
		}
		if (node instanceof CharNode) {
			return new CharNodeRI(node);
		}
		if (node instanceof ImageNode) {
			return new ImageNodeRI(node);
		}
		if (node instanceof AudioNode) {
			return new AudioNodeRI(node);
		}
		if (node instanceof StrokesNode) {
			return new StrokesNodeRI(node);
		}
		if (node instanceof CompositeGraphicsNode) {
			return new CompositeGraphicsNodeRI(node);
		}
		return null;
	}
}
