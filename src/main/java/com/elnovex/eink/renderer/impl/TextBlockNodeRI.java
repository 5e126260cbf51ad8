package com.elnovex.eink.renderer.impl;

import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphLayoutWidth;

/**
 * Renderer of a text block: the layout container of its paragraphs. Paragraphs stop looking up
 * inherited attributes at this renderer; they are laid out one under another inside the block's
 * rectangle less its padding, as wide as that, and the rectangle grows down to hold them.
 */
public class TextBlockNodeRI extends LayoutGraphicNodeRenderer {

	public TextBlockNodeRI(GraphicsNode data) {
		super(data);
	}

	@Override
	public TextBlockNode getData() {
		return (TextBlockNode) super.getData();
	}

	@Override
	public void prepareDraw() {
		super.prepareDraw();
		RectF rect = getLayoutRect();
		if (rect == null) {
			return;
		}
		float y = rect.top;
		for (GraphicsNodeRenderer child : getChildren()) {
			if (child instanceof ParagraphNodeRI) {
				ParagraphNodeRI paragraph = (ParagraphNodeRI) child;
				paragraph.layout(rect.left, y);
				y += paragraph.getBounds().height();
			}
		}
		// A block grows down to hold the paragraphs that run past its rectangle.
		RectF box = super.getAttribute(LayoutRectF.class).getValue();
		box.bottom = Math.max(box.bottom, box.bottom + y - rect.bottom);
		markAllDirty();
	}

	@Override
	public <T> T getAttribute(Class<T> type) {
		RectF rect = type == ParagraphLayoutWidth.class ? getLayoutRect() : null;
		return rect != null ? type.cast(new ParagraphLayoutWidth(rect.width())) : super.getAttribute(type);
	}

	private RectF getLayoutRect() {
		LayoutRectF layout = super.getAttribute(LayoutRectF.class);
		if (layout == null || layout.getValue() == null) {
			return null;
		}
		RectF rect = new RectF(layout.getValue());
		Padding padding = super.getAttribute(Padding.class);
		if (padding != null && padding.getValue() != null) {
			RectF p = padding.getValue();
			rect.set(rect.left + p.left, rect.top + p.top, rect.right - p.right, rect.bottom - p.bottom);
		}
		return rect;
	}
}
