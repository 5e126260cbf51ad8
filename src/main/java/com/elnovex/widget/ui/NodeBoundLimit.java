/*
 * Limits how far selected graphics nodes can be resized or moved on an ink view. viewBounds holds
 * the view's extent, optionally mapped into content space by update(Matrix), and setElements
 * supplies the selection. fitScaleChange clamps a resize point so a text, image or audio selection
 * keeps at least minShowSize in each direction. fitTranslateChange clamps a move so the
 * selection's bounds stay inside viewBounds with margins. Both return their input unchanged when
 * no elements are set.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.util.Helper;
import com.elnovex.utils.latest.Log;

public class NodeBoundLimit {
	
	private ShapeUI shapeUI;
	private GraphicsNode[] elements;	
	private RectF elementBounds = new RectF();	
	private Rect viewBounds = new Rect();	
	/**
	 * Gap kept between a moved selection and the view sides; TOOLBAR_MARGIN is added at the top,
	 * giving a top limit of 86 outside the notepad case.
	 */
	private static final float EDGE_MARGIN = 30;	
	private static final float TOOLBAR_MARGIN = 56;
	private float minShowSize = SHAPE_MIN_SIZE; // 最小显示大小
	public static final float SHAPE_MIN_SIZE = 5;

	public NodeBoundLimit(ShapeUI shapeUI) {
		this.shapeUI = shapeUI;
		viewBounds.set(0, 0, shapeUI.getInkView().getWidth(),
				shapeUI.getInkView().getHeight());
	}

	public void update() {
		if (shapeUI == null) {
			return;
		}
		viewBounds.set(0, 0, shapeUI.getInkView().getWidth(), shapeUI
				.getInkView().getHeight());
	}

	/**
	 * Maps the view rectangle through the inverse of translate, so the limits share the space of
	 * the node bounds. Example: a translate of (100, 0) on an 800-wide view gives viewBounds left
	 * -100 and right 700.
	 */
	public void update(Matrix translate) {
		update();
		if (translate != null && shapeUI != null) {
			Matrix invert = new Matrix();
			translate.invert(invert);
			RectF rectf = new RectF(viewBounds);
			Helper.mapRect(rectf, invert, rectf);
			rectf.round(viewBounds);
		}
	}

	public void setElements(GraphicsNode[] nodes) {
		elements = nodes;
	}

	public void setMinShowSize(float minSize) {
		minShowSize = minSize;
	}

	/**
	 * Maps the resize point into the node's local space through the inverse global transform,
	 * raises it to at least minShowSize past the measured left and top, then maps it back.
	 * Example: bound left 10, minShowSize 5, local x 12 becomes 15. Other node types pass through
	 * unchanged.
	 */
	private PointF clampSingleScale(PointF scaleDelta) {
		PointF ret = new PointF(scaleDelta.x, scaleDelta.y);
		PointF newDelta = new PointF(scaleDelta.x, scaleDelta.y);
		RectF bound = new RectF();
		GraphicsNode node = elements[0];
		if(!(node instanceof TextBlockNode) && !(node instanceof ImageNode) && !(node instanceof AudioNode)) {
			return newDelta;
		}
		InkRenderer renderer = shapeUI.getInkView().getInkEditor().getInkRenderer();
		RectF measured = renderer.getGraphicsNodeRenderer(node).measure(true, true);
		Matrix globalTransfn = renderer.getSelection().getNodeGlobalTransform(node, true);
		bound.set(measured);
		Log.print("test", "bounds = " + bound);
		
		Matrix invert = new Matrix();
		globalTransfn.invert(invert);
		Helper.mapPoint(scaleDelta.x, scaleDelta.y, invert, ret);
		if (ret.x < bound.left + minShowSize) {
			ret.x = bound.left + minShowSize;
		}
		if (ret.y < bound.top + minShowSize) {
			ret.y = bound.top + minShowSize;
		}
		Helper.mapPoint(ret.x, ret.y, globalTransfn, newDelta);
		return newDelta;
	}

	/**
	 * Clamps against the union of all measured bounds directly in scaleDelta's space, with no
	 * transform. The clamp applies if at least one element is text, image or audio. Example: union
	 * top 40, minShowSize 5, y 42 becomes 45.
	 */
	private PointF clampMultipleScale(PointF scaleDelta) {
		PointF ret = new PointF(scaleDelta.x, scaleDelta.y);
		RectF bound = new RectF();
		boolean isValid = false;
		for (int i = 0; i < elements.length; i++) {
			GraphicsNode element = elements[i];
			if(element instanceof  TextBlockNode || element instanceof ImageNode || element instanceof AudioNode) {
				isValid =  true;
			}
			InkRenderer renderer = shapeUI.getInkView().getInkEditor().getInkRenderer();
			bound.union(renderer.getGraphicsNodeRenderer(element).measure(true, false));
		}
		if (!isValid) {
			return ret;
		}
		if (ret.x < bound.left + minShowSize) {
			ret.x = bound.left + minShowSize;
		}
		if (ret.y < bound.top + minShowSize) {
			ret.y = bound.top + minShowSize;
		}
		return ret;
	}

	public PointF fitScaleChange(PointF scaleDelta) {
		if (elements != null && elements.length != 0) {
			if (elements.length == 1) {
				return clampSingleScale(scaleDelta);
			}
			return clampMultipleScale(scaleDelta);
		}
		return scaleDelta;
	}

	/**
	 * delta is a point in node-bounds space and translateDelta the position it moves to. Each
	 * edge's distance from delta is applied to translateDelta to find the moved edge, and
	 * translateDelta is pulled back when that edge would cross its margin.
	 */
	public PointF fitTranslateChange(PointF delta, PointF translateDelta, boolean useRecord) {
		if (elements != null && elements.length != 0) {
			PointF renderNodeCanvasTrans = new PointF(
					translateDelta.x, translateDelta.y);
			RectF bounds = new RectF();
			InkRenderer renderer = shapeUI.getInkView().getInkEditor().getInkRenderer();
			boolean isNotePad = "com.elnovex.enote.notepad".equals(shapeUI
					.getInkView().getContext().getApplicationContext()
					.getPackageName());
			if (elements.length == 1) {
				bounds.set(renderer.measure(elements[0], true));
			} else {
				// With several elements, useRecord true reuses the union cached by an earlier call
				// with useRecord false, so a drag must make such a call first.
				if(!useRecord) {
					for (GraphicsNode element : elements) {
						bounds.union(renderer.measure(element, true));
					}
					elementBounds.set(bounds);
				} else {
					bounds.set(elementBounds);
				}
			}
			// Example: bounds left 100 and delta.x 120 give tempDx 20; a proposed x of 40 puts the
			// left edge at 20, below 30, so x becomes 50.
			float tempDx = delta.x - bounds.left;
			if (renderNodeCanvasTrans.x - tempDx < viewBounds.left
					+ EDGE_MARGIN) {
				renderNodeCanvasTrans.x = viewBounds.left + EDGE_MARGIN + tempDx;
			}
			// The right check runs after the left one, so for a selection wider than the view the
			// right limit wins.
			tempDx = bounds.right - delta.x;
			if (renderNodeCanvasTrans.x + tempDx > viewBounds.right
					- EDGE_MARGIN) {
				renderNodeCanvasTrans.x = viewBounds.right - EDGE_MARGIN
						- tempDx;
			}
			tempDx = delta.y - bounds.top;
			// In the notepad package the top limit is 56 + 90 + 5 = 151 and the bottom margin is
			// 90 instead of 30.
			if (isNotePad) {
				if (renderNodeCanvasTrans.y - tempDx < viewBounds.top
						+ TOOLBAR_MARGIN + 90 + 5) {
					renderNodeCanvasTrans.y = viewBounds.top + TOOLBAR_MARGIN + 90 + 5
							+ tempDx;
				}
			} else {
				if (renderNodeCanvasTrans.y - tempDx < viewBounds.top
						+ TOOLBAR_MARGIN + EDGE_MARGIN) {
					renderNodeCanvasTrans.y = viewBounds.top + TOOLBAR_MARGIN + EDGE_MARGIN
							+ tempDx;
				}
			}
			tempDx = bounds.bottom - delta.y;
			if (isNotePad) {
				if (renderNodeCanvasTrans.y + tempDx > viewBounds.bottom - 90) {
					renderNodeCanvasTrans.y = viewBounds.bottom - 90
							- tempDx;
				}
			} else {
				if (renderNodeCanvasTrans.y + tempDx > viewBounds.bottom
						- EDGE_MARGIN) {
					renderNodeCanvasTrans.y = viewBounds.bottom - EDGE_MARGIN
							- tempDx;
				}
			}
			return renderNodeCanvasTrans;
		}
		return translateDelta;
	}

}
