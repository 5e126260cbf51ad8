/*
 * Base for editing several selected nodes as one. Their geometry bounds are unioned into one box
 * and their outlines joined into one path, which a blue ShapeCanvasPainter draws on paint layer 2
 * as the live preview of a move, resize or rotation. On validation, the same matrix is applied to
 * each node through that node's own shape module. The resulting actions are bundled into one
 * undo/redo entry. mInActionMovie, mActionsPainter, mOutlinePath and mOutlineBounds are shared
 * state; the preview is set up on the first show call of a gesture and removed by the validate
 * call that ends it.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

public abstract class MultiAbstractShape extends AbstractShape {

    public MultiAbstractShape(InkContext context) {
		super(context);
    }

    @Override
	public HashSet<SelectionItem> getSelectionItems(
            HashSet<GraphicsNode> nodes, int selectionType) {
        // getBounds returns a fresh rectangle in document coordinates; it is mapped in place
        // through the view matrix, so the selection items are placed in view coordinates.
        RectF bounds = getBounds(nodes);
        InkCanvas canvas = mInkCanvas;
        canvas.mViewMatrix.mapRect(bounds);
        return canvas.getSelection().getSelectionResource().getSelectionItems(canvas, nodes, bounds);
    }

    public RectF getBounds(HashSet<GraphicsNode> nodes) {
        // Starts empty, and RectF.union replaces an empty rectangle with the first non-empty one,
        // so the origin is not pulled in. For example, (10,10,20,20) and (30,5,40,15) give
        // (10,5,40,20). Nodes without bounds are skipped, and an empty set yields an empty
        // rectangle.
        RectF bounds = new RectF();
        for (GraphicsNode node : nodes) {
            RectF nodeBounds = ShapeToolkit.getNodeGeometryBounds(node);
            if (nodeBounds != null) {
                bounds.union(nodeBounds);
            }
        }

        return bounds;
    }

    public Path getOutline(HashSet<GraphicsNode> nodes) {
		// The path object is reused: rewind clears its contours but keeps its storage. Every
		// caller gets the same instance, so each call overwrites what an earlier caller holds.
		if (mOutlinePath == null) {
		    mOutlinePath = new Path();
		} else {
		    mOutlinePath.rewind();
		}

        for (GraphicsNode node : nodes) {
            Path outline = ShapeToolkit.getNodeOutline(node);
            mOutlinePath.addPath(outline);
        }

	    return mOutlinePath;
    }

    @Override
	public Path getOutline(GraphicsNode node) {
    	return null;
    }
    
    public void initActionsPainter(HashSet<GraphicsNode> nodes) {
        // The painter is created and coloured once and kept across gestures; only its shape and
        // position are refreshed below.
        if (mActionsPainter == null) {
	    	mActionsPainter = new ShapeCanvasPainter();
	    	mActionsPainter.setColor(Color.BLUE);
        }

        Path outline = getOutline(nodes);
        // Copied into the shared mOutlineBounds, so the painter's shape box and position both come
        // from the selection's current bounds.
        mOutlineBounds.set(getBounds(nodes));

	    mActionsPainter.setShape(outline, mOutlineBounds);
	    mActionsPainter.setPosition(mOutlineBounds.left, mOutlineBounds.top);
    }

    @Override
	public void showAction(int selectionType, HashSet<GraphicsNode> nodes,
            SelectionItem selectItem, PointF startPosition,
            PointF currentPosition) {
        InkCanvas canvas = mInkCanvas;

        // On the first call of a gesture, the painter gets the canvas view matrix, so outlines
        // given in document coordinates are drawn in view space.
        if (this.mInActionMovie == false) {
        	initActionsPainter(nodes);
            mActionsPainter.setViewTransform(canvas.mViewMatrix);
		    canvas.addLayerPaintListener(2, mActionsPainter);
		    this.mInActionMovie = true;
        }

        // Nodes are not changed until validation, so these bounds stay those at gesture start and
        // serve as the base for the resize and rotation matrices.
        RectF bounds = getBounds(nodes);

        // position 4: move, 5: resize, 6: rotate
        Matrix matrix = null;
        switch (selectItem.mPosition) {
        case 4:
            matrix = new Matrix();
            // For example, start (10,10) and current (25,4) give a translation of (15,-6).
            matrix.setTranslate(currentPosition.x - startPosition.x, currentPosition.y - startPosition.y);
            break;

        case 5:
            matrix = getResizeTransform(bounds, selectItem, startPosition, currentPosition);
            mActionsPainter.setTransform(matrix);
            return;

        case 6:
            matrix = getRotationTransform(bounds, startPosition, currentPosition);
            break;
        }

        // For a position other than 4, 5 or 6, the matrix stays null and is passed to the painter
        // as such.
        mActionsPainter.setTransform(matrix);
    }

    @Override
	public UndoRedoAction validateAction(int selectionType,
            HashSet<GraphicsNode> nodes, SelectionItem selectItem,
            PointF startPosition, PointF currentPosition) {
        InkCanvas canvas = mInkCanvas;

        // Clearing the shape drops the outline from the painter, which itself is kept for the next
        // gesture.
        if (this.mInActionMovie == true) {
        	this.mInActionMovie = false;
            canvas.removePaintListener(mActionsPainter);
            mActionsPainter.setShape(null);
        }

        RectF bounds = getBounds(nodes);

        UndoRedoAction ura = null;
        // Each matrix is rebuilt with the same formula the preview used, so the commit matches the
        // last preview; any other position returns null.
        switch (selectItem.mPosition) {
        case 4:
            Matrix matrix = new Matrix();
            matrix.setTranslate(currentPosition.x - startPosition.x, currentPosition.y - startPosition.y);
            ura = transform(nodes, matrix, mTranslateUndoRedoLabel);
            break;

        case 5:
            matrix = getResizeTransform(bounds, selectItem, startPosition, currentPosition);
            ura = transform(nodes, matrix, mResizeUndoRedoLabel);
            break;

        case 6:
            matrix = getRotationTransform(bounds, startPosition, currentPosition);
            ura = transform(nodes, matrix, mRotateUndoRedoLabel);
            break;
        }

        return ura;
    }

    @Override
	public UndoRedoAction transform(HashSet<GraphicsNode> nodes, Matrix matrix, String label) {
        // Each node is transformed by the shape module that handles its type; nodes with no
        // module, or no resulting action, are left out of the entry.
        HashSet<UndoRedoAction> actions = new HashSet<UndoRedoAction>();

        for (GraphicsNode node : nodes) {
            AbstractShape shape = ShapeToolkit.getShapeModule(mInkContext, node);
            if (shape != null) {
                UndoRedoAction action = shape.applyTransform(node, matrix, label);
                if (action != null) {
                    actions.add(action);
                }
            }
        }

        // The nodes are copied into a new set, so later changes to the caller's set do not alter
        // the recorded action.
        return getUndoRedoAction(actions, new HashSet<GraphicsNode>(nodes), label);
    }

    public UndoRedoAction getUndoRedoAction(final HashSet<UndoRedoAction> actions,
            HashSet<GraphicsNode> nodes, String undoRedoLabel) {
        // Both runnables walk the same captured set; HashSet gives no iteration order, so the
        // order in which actions execute or undo is not fixed.
        Runnable doAction = new Runnable() {
            @Override
			public void run() {
                for (UndoRedoAction action : actions) {
                    action.execute();
                }
            }
        };

        Runnable undoAction = new Runnable() {
            @Override
			public void run() {
                for (UndoRedoAction action : actions) {
                    action.undo();
                }
            }
        };

        return  ShapeToolkit.getUndoRedoAction(undoRedoLabel, doAction, undoAction, nodes);
    }

    /**
     * Shows translating acting.
     */
    public void showTranslateAction(InkCanvas canvas,
            HashSet<GraphicsNode> nodes, PointF startPosition,
            PointF currentPosition) {
        // Uses the canvas passed in rather than mInkCanvas, and has no movement threshold, so the
        // preview follows the pointer from the first call.
        if (mInActionMovie == false) {
            initActionsPainter(nodes);
            mActionsPainter.setViewTransform(canvas.mViewMatrix);
            canvas.addLayerPaintListener(2, mActionsPainter);
            mInActionMovie = true;
        }

        Matrix matrix = new Matrix();
        matrix.setTranslate(currentPosition.x - startPosition.x, currentPosition.y - startPosition.y);
        mActionsPainter.setTransform(matrix);
    }

    /**
     * Validates translating acting.
     */
    public UndoRedoAction validateTranslateAction(InkCanvas canvas,
            HashSet<GraphicsNode> nodes, PointF startPosition,
            PointF currentPosition) {
        if (mInActionMovie == true) {
            mInActionMovie = false;

            canvas.removePaintListener(mActionsPainter);
            mActionsPainter.setShape(null);
        }

        // A translation is committed on every call, including a zero one when the pointer has not
        // moved.
        Matrix matrix = new Matrix();
        matrix.setTranslate(currentPosition.x - startPosition.x, currentPosition.y - startPosition.y);

        UndoRedoAction ura = transform(nodes, matrix, mTranslateUndoRedoLabel);

        return ura;
    }

	@Override
	public boolean isOriginalShapeVisible(SelectionItem selectItem) {
		return true;
	}

	@Override
	public boolean notifyDrawingAction(MotionEvent event, int dispatchType) {
		return false;
	}

	@Override
	public boolean notifyHoveringAction(MotionEvent event) {
		return false;
	}
}
