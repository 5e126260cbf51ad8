/*
 * Turns pen input into ink strokes on an ink canvas, and erases stroke nodes that an erase path
 * crosses. notifyDrawingAction drives it. On a down event, the handwriting listener (or the
 * overridable onStrokeStart hook) decides whether to accept the stroke. On moves, points go into
 * the shared StrokesFactory through StrokePainter, which paints the live stroke on layer 2. On up,
 * the outline becomes a StrokeImpl in PendingStrokes. finishStroke then lets the listener or
 * onStrokeEnd keep those strokes shown on layer 3 or clear them, and erasing deletes crossed nodes
 * through undoable actions.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.pennable.content.ink.impl.StrokesImpl;
import com.elnovex.pennable.widget.HandwritingEventListener;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.ColorManager;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.OptionsManager;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;

public class StrokeShape extends AbstractShape {
	public static final String ID = "StrokeShape";

	/**
	 * Per-axis threshold for the erase path: a point is appended only when it moves at least this
	 * far on x or y from the last kept point.
	 */
	public static final float MIN_MOVE_DISTANCE = 3.0F;

	/**
	 * Shared stroke builder: StrokePainter fills and draws it while writing, and ACTION_UP reads
	 * its outline and point data before reset rewinds it.
	 */
	public StrokesFactory sf = new StrokesFactory();
	/**
	 * True between a down and an up event; resetEdit uses it to finish a stroke that was
	 * interrupted.
	 */
	public boolean onWritting = false;
	public int mColor;
	public float mStrokeWidth;
	public PendingStrokes mPendingStrokes = new PendingStrokes();
	public ColorManager mColorManager;
	public OptionsManager mOptionsManager;
	/**
	 * Set from bit 0x10 of the start flags and refreshed on each traced move; while it is false,
	 * moves skip the pen-move callbacks.
	 */
	public boolean mTrace = false;
	public StrokePainter mStrokePainter;

	/**
	 * Reused on every up event to hold the outline bounds, so no rectangle is allocated per
	 * stroke.
	 */
	private RectF strokeBounds = new RectF();
	private Path strokePath = new Path();
	/**
	 * Last point appended to strokePath; after each erase query the path restarts here, so the
	 * next query covers only new movement.
	 */
	private PointF lastPoint = new PointF();

	public StrokeShape(InkContext context) {
		super(context);
		shapeModuleId = ID;
		mColorManager = context.getColorManager();
		mOptionsManager = context.getOptionsManager();
		sf.getPaint().setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean isElementTypeSupported(GraphicsNode node) {
		return node != null && node.getNodeType() == GraphicsNode.TYPE_STROKE;
	}

	@Override
	public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> selision, int type) {
		GraphicsNode node = selision.iterator().next();
		RectF bounds = ShapeToolkit.getNodeGeometryBounds(mInkCanvas, node);
		return mInkCanvas.getSelection().getSelectionResource().getSelectionItems(mInkCanvas, node, bounds);
	}

	@Override
	public void dispose() {

	}

	@Override
	public int getLevelCount() {
		return 0;
	}

	@Override
	public Path getOutline(GraphicsNode node) {
		return null;
	}

	@Override
	public boolean notifyHoveringAction(MotionEvent event) {
		return false;
	}

	@Override
	public boolean notifyDrawingAction(MotionEvent event, int action) {
		StrokePainter strokePainter = mStrokePainter;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onWritting = true;
			float firstX = event.getX();
			float firstY = event.getY();
			PointF firstPoint = new PointF(firstX, firstY);
			int flags = resolveStrokeStartFlags(firstPoint);
			// a result of 1 rejects the stroke
			if (flags != 1) {
				// Created on the first accepted stroke and reused afterwards; init re-reads the
				// color and width for every stroke.
				if (strokePainter == null) {
					strokePainter = new StrokePainter();
					mStrokePainter = strokePainter;
				}
				strokePainter.init();
				strokePainter.addPoint(firstX, firstY, event.getPressure(), event.getEventTime(), true);
			}
			// bit 0x10 asks for further pen move notifications
			mTrace = ((flags & 0x10) != 0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves after a rejected start, or with no painter yet, are ignored, since painting
			// only becomes true through init.
			boolean hasPainted = strokePainter != null && StrokePainter.isPainting(strokePainter);
			if (!hasPainted) {
				break;
			}
			// Without tracing, the flags stay 2, so the stroke remains visible.
			flags = 2;
			if (mTrace) {
				flags = resolvePenMoveFlags(event);
				mTrace = (flags & 0x10) != 0;
			}
			// histories
			int histories = event.getHistorySize();
			// Historical samples come before the current one in time, so feeding them first keeps
			// the stroke's points in order.
			for (int i = 0; i < histories; i++) {
				float historyX = event.getHistoricalX(i);
				float historyY = event.getHistoricalY(i);
				float pressure = event.getHistoricalPressure(i);
				long time = event.getHistoricalEventTime(i);
				strokePainter.addPoint(historyX, historyY, pressure, time, false);
			}
			// actualy point
			float x = event.getX();
			float y = event.getY();
			float pressure = event.getPressure();
			long time = event.getEventTime();
			strokePainter.addPoint(x, y, pressure, time, false);

			// bit 0x20 hides the stroke being drawn
			if ((flags & 0x20) != 0) {
				strokePainter.setVisible(false, false);
			} else {
				strokePainter.setVisible(true, false);
				// The factory's changed area is rounded out to whole pixels, so partly covered
				// pixels are repainted too.
				Rect dirty = strokePainter.getDirtyRegion();
				mInkCanvas.getPennableLayout().invalidate(dirty);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Cleared before the painting check, so a rejected stroke still ends the writing
			// state.
			mTrace = false;
			onWritting = false;
			hasPainted = strokePainter != null && StrokePainter.isPainting(strokePainter);
			if (!hasPainted) {
				break;
			}
			this.sf.getOutlineInternal().computeBounds(strokeBounds, false);
			// Outlines whose bounds are empty or cover at most one square unit, e.g. a 1 by 1 dot,
			// are dropped, but finishStroke still runs with null so the pending set is reported.
			if (!strokeBounds.isEmpty() && strokeBounds.width() * strokeBounds.height() > 1) {
				StrokeImpl strokeImpl = new StrokeImpl(this.sf.getOutline());
				// The canvas's inverse matrix is attached as the transform, while the width stored
				// is the unscaled value read in init; the factory drew with the scaled width.
				strokeImpl.setTransform(mInkCanvas.mInvertMatrix);
				strokeImpl.setStrokeWidth(mStrokeWidth);
				strokeImpl.setStrokeColor(mColor);
				strokeImpl.setStrokeData(this.sf.getStrokes(new Strokes()));
				finishStroke(strokeImpl);
			} else {
				finishStroke((StrokeImpl) null);
			}
			// reset always returns true, so the up event reports handled like the other actions.
			return strokePainter.reset();
		case MotionEvent.ACTION_POINTER_UP:
			// Secondary pointer releases go to the eraser, which switches on the event's own
			// action code.
			erasingStroke(event);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Builds an erase path from its own down, move and up events. On a move that adds at least one
	 * point, it queries the browser for intersecting nodes (passing 5) and deletes the stroke
	 * nodes among them as one undoable action. The path then restarts at the last kept point.
	 */
	public void erasingStroke(MotionEvent event) {
		Path path = strokePath;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			path.moveTo(x, y);
			lastPoint.set(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean hasChanged = false;
			// histories
			int histories = event.getHistorySize();
			for (int i = 0; i < histories; i++) {
				float historyX = event.getHistoricalX(i);
				float historyY = event.getHistoricalY(i);
				hasChanged |= appendPointIfMoved(historyX, historyY);
			}
			// last point
			x = event.getX();
			y = event.getY();
			hasChanged |= appendPointIfMoved(x, y);

			if (hasChanged) {
				ArrayList<GraphicsNode> nodes = mInkCanvas.getSvgBrowser().getIntersectingNodes(path, 5);
				ArrayList<GraphicsNode> shapeNodes = new ArrayList<GraphicsNode>();
				for (GraphicsNode node : nodes) {
					// Only stroke nodes are erased; other graphics under the path are kept.
					if (node.getNodeType() != GraphicsNode.TYPE_STROKE) {
						continue;
					}
					shapeNodes.add(node);
				}
				applyNodeErasure(shapeNodes);
				path.rewind();
				path.moveTo(lastPoint.x, lastPoint.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			path.rewind();
			break;
		default:
			break;
		}
	}

	private boolean appendPointIfMoved(float docX, float docY) {
		float dx = docX - lastPoint.x;
		float dy = docY - lastPoint.y;
		// Example: last point (10,10) and new point (12,11) give dx 2 and dy 1, both inside ±3, so
		// nothing is added; (13,10) gives dx 3, which fails the strict test, so that point is
		// added.
		if ((dx < MIN_MOVE_DISTANCE && dx > -MIN_MOVE_DISTANCE && dy < MIN_MOVE_DISTANCE && dy > -MIN_MOVE_DISTANCE)) {
			return false;
		}
		strokePath.lineTo(docX, docY);
		lastPoint.set(docX, docY);
		return true;
	}

	private void applyNodeErasure(final ArrayList<GraphicsNode> nodes) {
		// Registers the deletion as a one-action undo list: redo deletes the nodes through the ink
		// model and undo adds them back; an empty or null list records nothing.
		if (nodes == null || nodes.size() == 0) {
			return;
		}
		Runnable redo = new Runnable() {
			@Override
			public void run() {
				mInkCanvas.getInk().updateShapeNodes(nodes, InkEx.UPDATE_DELETE);
			}
		};

		Runnable undo = new Runnable() {
			@Override
			public void run() {
				mInkCanvas.getInk().updateShapeNodes(nodes, InkEx.UPDATE_ADD);
			}
		};
		HashSet<GraphicsNode> nodeSet = new HashSet<GraphicsNode>();
		nodeSet.addAll(nodes);
		UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", redo, undo, nodeSet);
		UndoRedoActionList actionList = new UndoRedoActionList("", false);
		actionList.add(action);
		mInkCanvas.getUndoRedo().addActionList(actionList, true);
	}

	@Override
	public void resetEdit() {
		if (onWritting) {
			// The up branch never reads the event, so passing null finishes the open stroke
			// through the normal path, including finishStroke.
			notifyDrawingAction(null, MotionEvent.ACTION_UP);
		}
		// Clearing also hides the pending layer.
		mPendingStrokes.clear();
	}

	private int resolveStrokeStartFlags(PointF p) {
		// A listener result of 0 means no decision and falls back to onStrokeStart, whose default
		// of 2 accepts the stroke without tracing.
		int flags = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) {
			flags = listener.onStrokeStart(mPendingStrokes, p);
		}
		if (flags == 0) {
			flags = onStrokeStart(p);
		}
		return flags;
	}

	private int resolvePenMoveFlags(MotionEvent event) {
		// Same fallback as at stroke start: 0 from the listener defers to onPenMove.
		int flags = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) {
			flags = listener.onPenMove(event);
		}
		if (flags == 0) {
			flags = onPenMove(event);
		}
		return flags;
	}

	/**
	 * The listener or onStrokeEnd sees every pending stroke, including any kept from earlier
	 * strokes by a result of 2; any other result hides and clears them. With the defaults,
	 * onStrokeEnd inserts the strokes and returns 1, so they are cleared right after insertion.
	 */
	private void finishStroke(StrokeImpl stroke) {
		if (stroke != null) {
			mPendingStrokes.addStroke(stroke);
		}
		int flags = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) {
			flags = listener.onStrokeEnd(mPendingStrokes);
		}
		if (flags == 0) {
			flags = onStrokeEnd(mPendingStrokes.getStrokes());
		}
		// a result of 2 keeps the pending strokes on screen
		if (flags == 2) {
			mPendingStrokes.show();
		} else {
			mPendingStrokes.clear();
		}
	}

	/**
	 * Called when stroke starts.
	 *
	 * @param p
	 *            the point of where the stroke starts
	 * @return the flag to indicate if the stroke is accepted
	 */
	public int onStrokeStart(PointF p) {
		return 2;
	}

	/**
	 * Called when pen moves.
	 */
	public int onPenMove(MotionEvent event) {
		return 2;
	}

	/**
	 * Called when stroke ends.
	 *
	 * @param strokes
	 *            the pending collected strokes
	 * @return the flag to indicate if the strokes are accepted.
	 */
	public int onStrokeEnd(com.elnovex.pennable.content.ink.Strokes strokes) {
		// convert the pending strokes to shape elements.
		for (Stroke stroke : strokes.getStrokeData()) {
			// The cast requires each pending stroke to be a StrokeImpl, which holds for strokes
			// added by finishStroke.
			insertShapeElement((StrokeImpl) stroke);
		}
		return 1;
	}

	/**
	 * Drawable registered on canvas layer 2 while a stroke is written; it feeds points into the
	 * outer factory and draws that factory.
	 */
	public final class StrokePainter extends Drawable {
		public static final float MIN_POINT_DISTANCE = 1f;

		private RectF dirtyRect = new RectF();
		private Rect dirtyRegion = new Rect();
		private boolean painting = false;
		private float lastX;
		private float lastY;
		private boolean needsMoveTo = true;

		private StrokePainter() {
		}

		public static boolean isPainting(StrokePainter strokePainter) {
			return strokePainter.painting;
		}

		public void init() {
			InkCanvas inkCanvas = mInkCanvas;
			// read color and brush style
			ColorManager colorManager = mColorManager;
			int color = colorManager.getCurrentColor();
			mColor = color;
			sf.getPaint().setColor(mColor);
			sf.setColor(mColor);
			mStrokeWidth = mOptionsManager.getSrokeWidth();
			float pw = mStrokeWidth;
			// The width is scaled by the geometric mean of the canvas scales: scaleX 2 with scaleY
			// 2 doubles it, while 2 with 0.5 leaves it unchanged.
			double scale = Math.sqrt(inkCanvas.mScaleX * inkCanvas.mScaleY);
			sf.setWidth((float) (pw * scale));

			painting = true;
			// Paired with reset, which removes this listener again.
			inkCanvas.addLayerPaintListener(2, this);
		}

		public boolean reset() {
			painting = false;
			sf.rewind();
			InkCanvas inkCanvas = mInkCanvas;
			inkCanvas.removePaintListener(2, this);
			setBounds(0, 0, 0, 0);
			return true;
		}

		public void addPoint(float x, float y, float pressure, long time, boolean first) {
			// points
			if (first) {
				dirtyRect.set(x, y, x, y);
				sf.moveTo(x, y, pressure, time);
				needsMoveTo = true;
			} else {
				// Distance filtering starts only once the factory has content; until then each
				// point is passed on, so the first segment is not lost.
				if (!(needsMoveTo)) {
					float dx = x - lastX;
					float dy = y - lastY;
					// A point within 1 unit of the last kept point on both axes is dropped, e.g.
					// (10,10) followed by (10.5,10.8).
					if ((dx < MIN_POINT_DISTANCE && dx > -MIN_POINT_DISTANCE && dy < MIN_POINT_DISTANCE
							&& dy > -MIN_POINT_DISTANCE)) {
						return;
					}
				}
				dirtyRect.union(x, y);
				sf.lineTo(x, y, pressure, time);
				if (needsMoveTo) {
					// While the factory still reports empty, the last position is not updated, so
					// later points are not compared against a point that produced no content.
					needsMoveTo = sf.isEmpty();
					if (needsMoveTo) {
						return;
					}
				}
			}
			lastX = x;
			lastY = y;
		}

		public Rect getDirtyRegion() {
			// The factory's getDirty writes its changed area into the rectangle, and roundOut
			// expands it to whole pixels.
			sf.getDirty(dirtyRect);
			dirtyRect.roundOut(dirtyRegion);
			return dirtyRegion;
		}

		@Override
		public void draw(Canvas canvas) {
			if (this.isVisible()) {
				sf.draw(canvas);
			}
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			sf.getPaint().setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			sf.getPaint().setColorFilter(cf);
		}
	}

	/**
	 * Holds finished strokes until the end callback accepts them, and can paint them on canvas
	 * layer 3 through paintDrawable.
	 */
	public class PendingStrokes implements HandwritingEventListener.PendingStrokes {
		private com.elnovex.pennable.content.ink.Strokes strokes = new StrokesImpl();
		private boolean visible = false;

		/**
		 * Add a stroke to this collection.
		 */
		public void addStroke(Stroke element) {

			strokes.getStrokeData().add(element);
			// Only a shown collection needs repainting; invalidating after the add covers the new
			// stroke.
			if (visible) {
				updateDirtyRegion();
			}
		}

		/**
		 * Removes the specified strokes from this set.
		 *
		 * @param strokes
		 *            the strokes to be removed
		 */
		@Override
		public void remove(com.elnovex.pennable.content.ink.Strokes strokes) {
			// Invalidates before removing, while the removed strokes still count in the bounding
			// box, so their area is repainted.
			if (visible) {
				updateDirtyRegion();
			}
			this.strokes.getStrokeData().removeAll(strokes.getStrokeData());
		}

		/**
		 * Removes all of the strokes from this collection.
		 */
		@Override
		public void clear() {
			hide();
			this.strokes.getStrokeData().clear();
		}

		/**
		 * Get the strokes collection.
		 *
		 * @return the strokes
		 */
		@Override
		public com.elnovex.pennable.content.ink.Strokes getStrokes() {
			return strokes;
		}

		/**
		 * Returns the number of strokes on this collection.
		 */
		@Override
		public int size() {
			return this.strokes.getStrokeData().size();
		}

		/**
		 * Show this collection on view.
		 */
		public void show() {
			if (visible) {
				return;
			}
			InkCanvas inkCanvas = mInkCanvas;
			inkCanvas.addLayerPaintListener(3, paintDrawable);
			visible = true;
			updateDirtyRegion();
		}

		/**
		 * Hide this collection on view.
		 */
		public void hide() {
			if (visible) {
				InkCanvas inkCanvas = mInkCanvas;
				inkCanvas.removePaintListener(3, paintDrawable);
				visible = false;
				// Invalidated after the listener is removed, so the area repaints without the
				// strokes.
				updateDirtyRegion();
			}
		}

		private void updateDirtyRegion() {
			RectF rect = strokes.getBoundingBox();
			InkCanvas inkCanvas = mInkCanvas;
			// The bounding box is mapped through the view matrix before it is used as the invalid
			// area.
			inkCanvas.mViewMatrix.mapRect(rect);
			inkCanvas.invalidate(rect);
		}

		private Drawable paintDrawable = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				for (Stroke element : strokes.getStrokeData()) {
					// The cast assumes every entry is a StrokeImpl, as with onStrokeEnd.
					StrokeImpl stroke = (StrokeImpl) element;
					stroke.viewPaint(canvas);
				}
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};

	}

}
