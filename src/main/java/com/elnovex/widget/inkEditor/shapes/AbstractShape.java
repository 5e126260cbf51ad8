/*
 * Base class for ink-editor shape tools: it previews a drag on a selected node, then turns the
 * finished drag into an undoable transform of that node. Each gesture has two stages that must run
 * in order. showTranslateAction or showAction attaches a blue outline painter to canvas layer 2
 * and moves it as the pointer moves. validateTranslateAction or validateAction then detaches the
 * painter, shows the node again and returns the UndoRedoAction from applyTransform. The flags
 * mInActionMovie and mInTransform carry state between the two stages. Only the first node the
 * selection set yields is ever previewed or transformed.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

public abstract class AbstractShape {
	public static final float SHAPE_MIN_SIZE = 5f;
	public static final int DRAWING_MOUSE_PRESSED = 0;
	public static final int DRAWING_MOUSE_RELEASED = 1;
	public static final int DRAWING_MOUSE_DRAGGED = 2;
	public static final int DRAWING_MOUSE_MOVED = 3;
	public static final int DRAWING_MOUSE_DOUBLE_CLICK = 4;
	public static final int DRAWING_END = 5;
	public static final int DRAWING_MOUSE_WITH_ALT = 6;

	public static final int MOVE_MIN_DISTANCE = 5;

	public String shapeModuleId = "";
	public InkContext mInkContext;
	public InkCanvas mInkCanvas;
	public Path mOutlinePath;
	public String mCreateUndoRedoLabel = "";
	public String mTranslateUndoRedoLabel = "";
	public String mResizeUndoRedoLabel = "";
	public String mRotateUndoRedoLabel = "";
	public String mSkewUndoRedoLabel = "";
	public ShapeCanvasPainter mActionsPainter;
	/**
	 * True while mActionsPainter is attached as a paint listener; the validate methods clear it
	 * and detach the painter.
	 */
	public boolean mInActionMovie = false;
	/**
	 * Set once a translate drag has moved at least MOVE_MIN_DISTANCE on one axis; until then the
	 * preview stays put and validateTranslateAction returns null.
	 */
	public boolean mInTransform = false;
	/**
	 * Bounds of the previewed outline; translate previews are placed by offsetting its left/top
	 * corner.
	 */
	public RectF mOutlineBounds = new RectF();
	/**
	 * Scratch objects reused by getRotationSkewCenterPoint and getResizeTransform(RectF, ...), so
	 * their results are overwritten by the next call.
	 */
	public PointF mTmpPointF = new PointF();
	public RectF mTmpRectF = new RectF();

	public AbstractShape(InkContext context) {
		mInkContext = context;
		mInkCanvas = mInkContext.getInkCanvas();
	}

	public String getId() {
		return shapeModuleId;
	}

	public abstract boolean notifyDrawingAction(MotionEvent event, int action);

	public abstract boolean notifyHoveringAction(MotionEvent event);

	/**
	 * Passes this tool to the selection manager with mode 1.
	 */
	public void notifyDrawingMode() {
		mInkContext.getSelectionManager().setSelectionMode(1, this);
	}

	/**
	 * Makes the context's default shape module the drawing shape again.
	 */
	public void resetDrawing() {
		mInkContext.getSelectionManager().setDrawingShape(
				mInkContext.mDefaultShapeModule);
	}

	public void resetEdit() {

	}

	public abstract void dispose();

	public InkCanvas getInkCanvas() {
		return mInkCanvas;
	}

	public void showTranslateAction(HashSet<GraphicsNode> selectedNodes,
			PointF lastPt, PointF curPt) {
		// Runs only on the first move of a gesture: it builds the painter from the outline's
		// absolute bounds and hides the real node when isOriginalShapeVisible(null) returns false,
		// which is the base behaviour.
		if (!mInActionMovie) {
			initActionsPainter(selectedNodes, false);
			mActionsPainter.setViewTransform(mInkCanvas.mViewMatrix);
			mInkCanvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
			if (!isOriginalShapeVisible(null)) {
				mInkCanvas.getSvgBrowser().showShapeNode(
						selectedNodes.iterator().next(), false);
			}
		}

		// Ignores jitter: with lastPt (10,10) and curPt (13,16), dy is 6, which is at least 5, so
		// the translation starts. From then on the preview follows the pointer even if it comes
		// back close to lastPt.
		if (!mInTransform
				&& (Math.abs(curPt.x - lastPt.x) >= MOVE_MIN_DISTANCE
						|| Math.abs(curPt.y - lastPt.y) >= MOVE_MIN_DISTANCE)) {
			mInTransform = true;
		}
		if (mInTransform) {
			mActionsPainter.setPosition(mOutlineBounds.left + curPt.x - lastPt.x,
					mOutlineBounds.top + curPt.y - lastPt.y);
		}
	}

	/**
	 * Prepares the painter the same way as initActionsPainter without origin transform, but takes
	 * the outline from getOutline, which subclasses can override.
	 */
	public void initTranslatePainter(HashSet<GraphicsNode> selectedNodes) {
		if (mActionsPainter == null) {
			mActionsPainter = new ShapeCanvasPainter();
		}
		GraphicsNode curShapeNode = selectedNodes.iterator().next();
		Path ol = getOutline(curShapeNode);
		ol.computeBounds(mOutlineBounds, true);
		mActionsPainter.setShape(ol, mOutlineBounds);
		mActionsPainter.setPosition(mOutlineBounds.left,
				mOutlineBounds.top);
		mActionsPainter.setColor(Color.BLUE);
		mActionsPainter.setStrokeWidth(1);
	}

	public void initActionsPainter(HashSet<GraphicsNode> selectedNodes,
			boolean needOriginTransform) {
		if (mActionsPainter == null) {
			mActionsPainter = new ShapeCanvasPainter();
		}
		GraphicsNode curShapeNode = selectedNodes.iterator().next();
		// With the origin transform, the painter gets the untransformed outline plus the node
		// matrix, so later setTransform calls add to the node's current placement. Without it, the
		// outline is used in absolute coordinates and the painter is positioned by its bounds.
		if (needOriginTransform) {
			Path ol = curShapeNode.getOutline();
			Matrix transform = curShapeNode.getTransform();
			mActionsPainter.setShape(ol, transform);
		} else {
			Path ol = ShapeToolkit.getNodeOutline(curShapeNode);
			ol.computeBounds(mOutlineBounds, true);
			mActionsPainter.setShape(ol, mOutlineBounds);
			mActionsPainter.setPosition(mOutlineBounds.left,
					mOutlineBounds.top);
		}
		mActionsPainter.setColor(Color.BLUE);
		mActionsPainter.setStrokeWidth(1);
	}

	public Path getOutline(GraphicsNode curShapeNode) {
		return ShapeToolkit.getNodeOutline(curShapeNode);
	}

	public UndoRedoAction validateTranslateAction(
			HashSet<GraphicsNode> selectedNodes, PointF lastPt, PointF curPt) {
		if (mInActionMovie) {
			mInActionMovie = false;
			mInkCanvas.removePaintListener(mActionsPainter);
			mActionsPainter.setShape(null);
			mInkCanvas.getSvgBrowser().showShapeNode(
					selectedNodes.iterator().next(), true);
		}
		UndoRedoAction act = null;
		if (mInTransform) {
			mInTransform = false;
			// Turns the caller's curPt into the drag delta in place, so the caller's point no
			// longer holds the pointer position.
			curPt.offset(-lastPt.x, -lastPt.y);
			act = translate(selectedNodes, curPt);
		}
		return act;
	}

	public void showAction(int action, HashSet<GraphicsNode> selectedNodes,
			SelectionItem si, PointF lastPt, PointF curPt) {
		GraphicsNode curShapeNode = selectedNodes.iterator().next();
		if (!mInActionMovie) {
			initActionsPainter(selectedNodes, true);
			mActionsPainter.setViewTransform(mInkCanvas.mViewMatrix);
			mInkCanvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
			if (!isOriginalShapeVisible(si)) {
				mInkCanvas.getSvgBrowser().showShapeNode(curShapeNode, false);
			}
		}
		Matrix transform = null;
		// Handle positions: 4 translates, 5 resizes, 6 rotates. Any other position falls through
		// with a null transform.
		switch (si.mPosition) {
		// Translate shape
		case 4: {
			transform = new Matrix();
			transform.setTranslate(curPt.x - lastPt.x, curPt.y - lastPt.y);
			break;
		}
		// Resize shape
		case 5: {
			Matrix resizeTransform = getResizeTransform(curShapeNode, si,
					lastPt, curPt);
			// A resize is handed to the painter with the true flag and returns early, which skips
			// the plain setTransform below.
			mActionsPainter.setTransform(resizeTransform, true);
			return;
		}
		// Rotate shape
		case 6: {
			transform = getRotationTransform(curShapeNode, lastPt, curPt);
			break;
		}
		default:
			break;
		}
		mActionsPainter.setTransform(transform);
	}

	public UndoRedoAction validateAction(int action,
			HashSet<GraphicsNode> selectedNodes, SelectionItem si, PointF lastPt,
			PointF curPt) {

		UndoRedoAction act = null;
		if (mInActionMovie) {
			mInActionMovie = false;
			mInkCanvas.removePaintListener(mActionsPainter);
			mActionsPainter.setShape(null);
			mInkCanvas.getSvgBrowser().showShapeNode(
					selectedNodes.iterator().next(), true);
		}
		GraphicsNode curShapeNode = selectedNodes.iterator().next();
		switch (si.mPosition) {
		case 4: {
			Matrix transform = new Matrix();
			transform.setTranslate(curPt.x - lastPt.x, curPt.y - lastPt.y);
			act = transform(selectedNodes, transform, mTranslateUndoRedoLabel);
			break;
		}

		// Rotate shape
		case 6: {
			act = transform(selectedNodes, getRotationTransform(curShapeNode,
					lastPt, curPt), mRotateUndoRedoLabel);
			break;
		}
		// Resize shape
		case 5: {
			// The resize matrix scales about the node's untransformed top-left corner, so it is
			// pre-concatenated and applied in the node's own space before its transform. Translate
			// and rotate deltas are post-concatenated on top of the transform.
			act = transform(selectedNodes, getResizeTransform(curShapeNode, si,
					lastPt, curPt), mResizeUndoRedoLabel, true);
			break;
		}
		default:
			break;
		}
		return act;
	}

	public UndoRedoAction translate(HashSet<GraphicsNode> selectedNodes, PointF curPt) {
		Matrix transform = new Matrix();
		transform.setTranslate(curPt.x, curPt.y);
		return transform(selectedNodes, transform, mTranslateUndoRedoLabel);
	}

	public UndoRedoAction transform(HashSet<GraphicsNode> selectedNodes,
			Matrix transform, String aLabel) {
		return applyTransform(selectedNodes.iterator().next(), transform, aLabel, false);
	}

	public UndoRedoAction transform(HashSet<GraphicsNode> selectedNodes,
			Matrix transform, String aLabel, boolean isPreConcat) {
		return applyTransform(selectedNodes.iterator().next(), transform,
				aLabel, isPreConcat);
	}

	public UndoRedoAction applyTransform(final GraphicsNode curShapeNode,
			Matrix transform, String aLabel) {
		return applyTransform(curShapeNode, transform, aLabel, false);
	}

	/**
	 * Copies the current matrix before composing, so undo restores the exact earlier matrix. Redo
	 * sets the composed one, and both notify the ink with UPDATE_CHANGE. The returned action holds
	 * only the two closures; nothing in this method changes the node.
	 */
	public UndoRedoAction applyTransform(final GraphicsNode curShapeNode,
			Matrix transform, String aLabel, boolean isPreConcat) {
		final Matrix oldTransform = new Matrix(curShapeNode.getTransform());
		final Matrix newTransform = new Matrix(oldTransform);
		if (!isPreConcat) {
			newTransform.postConcat(transform);
		} else {
			newTransform.preConcat(transform);
		}
		Runnable redo = new Runnable() {
			public void run() {
				curShapeNode.setTransform(newTransform);
				mInkCanvas.getInk().updateShapeNode(curShapeNode, InkEx.UPDATE_CHANGE);
			}
		};

		Runnable undo = new Runnable() {
			public void run() {
				curShapeNode.setTransform(oldTransform);
				mInkCanvas.getInk().updateShapeNode(curShapeNode, InkEx.UPDATE_CHANGE);
			}
		};
		HashSet<GraphicsNode> gns = new HashSet<GraphicsNode>();
		gns.add(curShapeNode);
		return ShapeToolkit.getUndoRedoAction(aLabel, redo, undo, gns);
	}

	public boolean isSquareMode() {
		return false;
	}

	/**
	 * Moves the bottom-right corner by the drag delta and keeps at least SHAPE_MIN_SIZE in each
	 * dimension. Example: with bounds (0,0,100,50) and delta (-120,10), right becomes -20, which
	 * is clamped to 5, and bottom becomes 60, giving a FILL scale of (0.05, 1.2).
	 */
	public Matrix getResizeTransform(RectF primitiveBounds, SelectionItem si,
			PointF lastPt, PointF curPt) {
		Matrix transform;
		RectF r = mTmpRectF;
		r.set(primitiveBounds);

		r.right = r.right + curPt.x - lastPt.x;
		r.bottom = r.bottom + curPt.y - lastPt.y;

		if (r.right <= r.left) {
			r.right = r.left + SHAPE_MIN_SIZE;
		}

		if (r.bottom <= r.top) {
			r.bottom = r.top + SHAPE_MIN_SIZE;
		}

		transform = new Matrix();
		transform.setRectToRect(primitiveBounds, r, Matrix.ScaleToFit.FILL);

		return transform;
	}

	public Matrix getResizeTransform(GraphicsNode curShapeNode,
			SelectionItem si, PointF lastPt, PointF curPt) {
		return computeResizeMatrix(curShapeNode.getPrimitiveBounds(), curShapeNode
				.getTransform(), lastPt, curPt);
	}

	/**
	 * Maps the four corners through the node matrix into canvas space and moves the mapped
	 * bottom-right corner by the drag delta. It then passes top-left, bottom-left, bottom-right
	 * and top-right, in that order, so in computeScaleMatrix a1 is the height edge and a3 the
	 * width edge.
	 */
	private Matrix computeResizeMatrix(RectF bounds, Matrix transformMatrix,
			PointF lastPt, PointF curPt) {
		PointF a0 = new PointF(bounds.left, bounds.top);
		PointF a1 = new PointF(bounds.right, bounds.top);
		PointF a2 = new PointF(bounds.left, bounds.bottom);
		PointF a3 = new PointF(bounds.right, bounds.bottom);
		if (transformMatrix != null) {
			Helper.transform(transformMatrix, a0, a0);
			Helper.transform(transformMatrix, a1, a1);
			Helper.transform(transformMatrix, a2, a2);
			Helper.transform(transformMatrix, a3, a3);
		}

		PointF last = new PointF();
		last.x = a3.x + curPt.x - lastPt.x;
		last.y = a3.y + curPt.y - lastPt.y;

		Matrix transform = computeScaleMatrix(bounds.left, bounds.top, a0,
				a2, a3, a1, last);

		return transform;
	}

	/**
	 * Splits the vector from a0 to the dragged corner along the two mapped edge directions, which
	 * may be rotated or skewed. It then returns per-axis scale factors about (fx,fy). Example with
	 * an identity matrix and bounds (0,0,100,50), dragged to (120,60): m1=0, m3=π/2, m2=atan(2),
	 * d=1, r≈134.16, so newWidth=120 and newHeight=60, which gives a scale of (1.2, 1.2).
	 */
	private Matrix computeScaleMatrix(float fx, float fy, PointF a0, PointF a1, PointF a2, PointF a3, PointF lastPt) {
		Matrix transform;

		float r2 = (float) Math.sqrt((a0.x - a3.x) * (a0.x - a3.x) + (a0.y - a3.y) * (a0.y - a3.y));
		float r1 = (float) Math.sqrt((a0.x - a1.x) * (a0.x - a1.x) + (a0.y - a1.y) * (a0.y - a1.y));
		double r = Math.sqrt((lastPt.x - a0.x) * (lastPt.x - a0.x) + (lastPt.y - a0.y) * (lastPt.y - a0.y));

		double m2 = computeAngle(a0, lastPt);
		double m1 = computeAngle(a0, a1);
		double m3 = computeAngle(a0, a3);

		// If the drag angle falls outside the sector between the two edges, it is snapped to the
		// nearer edge plus a margin of 2π/200. Snapping stops the corner from crossing an edge and
		// keeps both sines positive. The first branch handles a sector that does not wrap past 2π,
		// the second one that does.
		if (m1 < m3) {
			if (m2 >= m3 || m2 <= m1) {
				double tmp = (Math.PI * 2 - (m3 - m1)) / 2 + m3;
				if (tmp > Math.PI * 2 ? (m2 >= m3 || m2 <= tmp - Math.PI * 2)
						: (m2 < tmp && m2 >= m3)) {
					m2 = m3 - Math.PI * 2 / 200;
				} else {
					m2 = m1 + Math.PI * 2 / 200;
				}
			}
		} else if (m3 < m1) {
			if (m2 >= m3 && m2 <= m1) {
				double tmp = (m1 - m3) / 2 + m3;
				if (m2 > tmp) {
					m2 = m1 + Math.PI * 2 / 200;
				} else {
					m2 = m3 - Math.PI * 2 / 200;
				}
			}
		}

		// By the sine addition formula this equals sin(m3-m1), the sine of the angle between the
		// two edges.
		double d = Math.sin(m2 - m1) * Math.cos(m3 - m2) + Math.sin(m3 - m2) * Math.cos(m2 - m1);
		float newWidth = (float) (Math.sin(m2 - m1) * r / d);
		float newHeight = (float) (r * Math.sin(m3 - m2) / d);

		transform = new Matrix();
		transform.setScale(newWidth / r2, newHeight / r1, fx, fy);
		return transform;
	}

	/**
	 * Returns the direction from point to a in [0, 2π), measured from the +y axis toward +x. atan
	 * alone only covers (-π/2, π/2), so the sign checks add π or 2π depending on the quadrant.
	 */
	private double computeAngle(PointF point, PointF a) {
		double m;
		m = Math.atan((a.x - point.x) / (a.y - point.y));
		if (m < 0) {
			if (a.y < point.y)
				m += Math.PI;
			else
				m += Math.PI * 2;
		} else {
			if (point.y > a.y)
				m += Math.PI;
		}
		return m;
	}

	public Matrix getRotationTransform(GraphicsNode curShapeNode,
			PointF lastPt, PointF curPt) {
		return getRotationTransform(ShapeToolkit
				.getNodeGeometryBounds(curShapeNode), lastPt, curPt);
	}

	public Matrix getRotationTransform(RectF primitiveBounds, PointF lastPt,
			PointF curPt) {
		Matrix transform;
		PointF a0 = getRotationSkewCenterPoint(primitiveBounds);
		// Rotates about the centre of the geometry bounds by the angle between the vectors from
		// that centre to lastPt and to curPt.
		PointF b = ShapeToolkit.getAngleSincos(a0, lastPt, curPt);
		transform = new Matrix();
		transform.setSinCos(b.x, b.y, a0.x, a0.y);
		return transform;
	}

	public Matrix getSkewTransform(InkCanvas inkCanvas,
			GraphicsNode curShapeNode, PointF lastPt, PointF curPt, SelectionItem si) {
		return getSkewTransform(inkCanvas, ShapeToolkit
				.getNodeGeometryBounds(curShapeNode), lastPt, curPt, si);
	}

	public Matrix getSkewTransform(InkCanvas inkCanvas, RectF bounds,
			PointF lastPt, PointF curPt, SelectionItem si) {
		Matrix transform;
		float w = bounds.width();
		float h = bounds.height();
		float dx = 0;
		float dy = 0;
		// A north or south handle skews along x by dx/height; any other handle skews along y by
		// dy/width. For example, dragging an east handle 20 down on a box 100 wide gives a y-skew
		// of 0.2. Empty bounds leave both factors at 0 to avoid dividing by zero.
		boolean vertical = (si.mPosition == SelectionItem.NORTH
				|| si.mPosition == SelectionItem.SOUTH);
		if (w > 0 && h > 0) {
			if (!vertical) {
				dy = (curPt.y - lastPt.y) / w;
			} else {
				dx = (curPt.x - lastPt.x) / h;
			}
		}

		PointF a0 = getRotationSkewCenterPoint(bounds);
		transform = new Matrix();
		transform.setSkew(dx, dy, a0.x, a0.y);
		return transform;
	}

	public PointF getRotationSkewCenterPoint(GraphicsNode curShapeNode) {
		return getRotationSkewCenterPoint(ShapeToolkit
				.getNodeGeometryBounds(curShapeNode));
	}

	public PointF getRotationSkewCenterPoint(RectF bounds) {
		PointF result = mTmpPointF;
		result.x = (bounds.left + bounds.right) / 2;
		result.y = (bounds.top + bounds.bottom) / 2;
		return result;
	}

	/**
	 * The base version hides the node during translate previews, which pass null, and keeps it
	 * visible during handle previews.
	 */
	public boolean isOriginalShapeVisible(SelectionItem si) {
		return si != null;
	}

	public int getLevelCount() {
		return 2;
	}

	public HashSet<SelectionItem> getSelectionItems(
			HashSet<GraphicsNode> selectedNodes, int level) {
		return null;
	}

	public abstract boolean isElementTypeSupported(GraphicsNode curShapeNode);

	/**
	 * Records the insertion as a one-action undo list with the create label. Redo clears the
	 * selection and adds the node; undo deletes it. Returns null, and records nothing, when the
	 * node is null.
	 */
	public GraphicsNode insertShapeElement(final GraphicsNode curShapeNode) {
		if (curShapeNode != null) {
			Runnable redo = new Runnable() {
				public void run() {
					mInkCanvas.getSelection().clearSelection();
					mInkCanvas.getInk().updateShapeNode(curShapeNode, InkEx.UPDATE_ADD);
				}
			};

			Runnable undo = new Runnable() {
				public void run() {
					mInkCanvas.getInk().updateShapeNode(curShapeNode, InkEx.UPDATE_DELETE);
				}
			};
			HashSet<GraphicsNode> gns = new HashSet<GraphicsNode>();
			gns.add(curShapeNode);
			UndoRedoAction act = ShapeToolkit.getUndoRedoAction(
					mCreateUndoRedoLabel, redo, undo, gns);
			UndoRedoActionList actionList = new UndoRedoActionList(
					mCreateUndoRedoLabel, false);
			actionList.add(act);
			mInkCanvas.getUndoRedo().addActionList(actionList, false);
			return curShapeNode;
		}

		return null;
	}
}
