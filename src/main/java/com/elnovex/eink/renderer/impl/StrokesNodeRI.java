package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.epen.StrokesFactory;

/**
 * Renders a stroke node (and a drawn shape, which is a stroke node): the pen engine outlines the
 * node's strokes at the node's stroke width, unless the node holds an outline of its own, and the
 * outline is drawn with the node's paint.
 */
public class StrokesNodeRI extends GraphicsNodeRI {

	private Path outline;

	private RectF bounds;

	public StrokesNodeRI(GraphicsNode strokesNode) {
		super(strokesNode);
	}

	@Override
	public StrokesNode getData() {
		return (StrokesNode) super.getData();
	}

	@Override
	public void setValue(Integer value) {

	}

	@Override
	public Path getOutline() {
		if ((dirtyFlags & dirtyOutline) != 0) {
			outline = getData().getOutline();
			if (outline == null && getData().getStrokeData() != null) {
				StrokeWidth width = getAttribute(StrokeWidth.class);
				StrokesFactory factory = StrokesFactory.getInstance();
				factory.setWidth(width == null ? StrokesFactory.DEFAULT_PEN_WIDTH : width.getValue());
				outline = factory.getOutline(getData().getStrokeData());
			}
			dirtyFlags &= ~dirtyOutline;
		}
		return outline;
	}

	@Override
	public RectF getBounds() {
		if ((dirtyFlags & dirtyBounds) != 0) {
			Path path = getOutline();
			if (path == null) {
				bounds = null;
			} else {
				if (bounds == null) {
					bounds = new RectF();
				}
				path.computeBounds(bounds, true);
			}
			dirtyFlags &= ~dirtyBounds;
		}
		return bounds;
	}

	@Override
	public void drawContent(Canvas canvas, InkPaint paint) {
		if (outline != null) {
			canvas.drawPath(outline, paint);
		}
	}
}
