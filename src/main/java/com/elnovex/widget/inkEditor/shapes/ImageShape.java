/*
 * Drives interactive editing of one image node. While a gesture is in progress, the real node is
 * hidden and an ImageCanvasPainter, registered as a layer-0 paint listener, draws the moved,
 * resized or rotated preview. When the gesture ends, the painter is removed, the node is shown
 * again and the change is committed as an UndoRedoAction through the inherited transform or
 * translate helpers. The show methods are called repeatedly during a drag, and the matching
 * validate method is called once at its end. mInActionMovie marks that the preview is set up, and
 * mInTransform marks that a move has passed its start threshold.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.ImageCanvasPainter;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

public class ImageShape extends AbstractShape {
    /**
     * Created lazily by ensurePainter on the first show call of a gesture and set back to null by
     * either validate method, so each gesture builds a painter for the node it acts on.
     */
    public ImageCanvasPainter painter = null;

    public ImageShape(InkContext context) {
        super(context);
        shapeModuleId = ImageShape.class.getSimpleName();
    }

    @Override
    public boolean isElementTypeSupported(GraphicsNode node) {
        // node type 3 is an image node
        if ((node != null) && (node.getNodeType() == GraphicsNode.TYPE_IMAGE)) {
            return true;
        }

        return false;
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems(
            HashSet<GraphicsNode> nodes, int selectionType) {
        // Only the first node of the set is used; iterator().next() throws NoSuchElementException
        // if the set is empty.
        GraphicsNode node = nodes.iterator().next();
        RectF bounds = ShapeToolkit.getNodeGeometryBounds(mInkCanvas, node);
        return mInkCanvas.getSelection().getSelectionResource().getSelectionItems(mInkCanvas, node, bounds);
    }

    @Override
    public void showAction(int selectionType, HashSet<GraphicsNode> nodes,
            SelectionItem selectItem, PointF startPosition,
            PointF currentPosition) {
        // position 4: move, 5: resize, 6: rotate
        if (selectItem.mPosition == SelectionItem.NORTH_EAST) {
            // The translation handle is handled entirely by showTranslateAction, so the painter
            // transform below is not touched for it.
            showTranslateAction(nodes, startPosition, currentPosition);
            return;
        }

        ImageNode node = (ImageNode) nodes.iterator().next();
        final InkCanvas canvas = mInkCanvas;

        boolean shouldTranslucent = false;
        // Preview setup runs once per gesture: the node is hidden and its global bounds
        // invalidated, so the canvas repaints that area with only the painter's image.
        if (mInActionMovie == false) {
            mInActionMovie = true;
            ensurePainter(node);
            canvas.addLayerPaintListener(0, painter);
	        canvas.getSvgBrowser().showShapeNode(node, false);
	        canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
        }

        // Stays null for any handle other than cases 6 and 5 and is passed to the painter as null.
        Matrix matrix = null;
        switch (selectItem.mPosition) {
        case 6:
            matrix = getRotationTransform(node, startPosition, currentPosition);
            break;
        case 5:
            matrix = getResizeTransform(node, selectItem, startPosition, currentPosition);
            // Only the resize preview is drawn translucent.
            shouldTranslucent = true;
            break;
        default:
            break;
        }

        painter.setTransform(matrix, shouldTranslucent);

        // The handle at this position is moved to the point the painter reports, so it tracks the
        // transformed preview.
        if (selectItem.mPosition == SelectionItem.SOUTH_WEST) {
            PointF rotateItemInUserSpace = new PointF();
            painter.getRotateItemPoint(rotateItemInUserSpace);
            selectItem.setPoint(rotateItemInUserSpace.x, rotateItemInUserSpace.y);
        }

    }

    @Override
    public UndoRedoAction validateAction(int selectionType,
            HashSet<GraphicsNode> nodes, SelectionItem selectItem,
            PointF startPosition, PointF currentPosition) {
        if (selectItem.mPosition == SelectionItem.NORTH_EAST) {
            return validateTranslateAction(nodes, startPosition, currentPosition);
        }

        GraphicsNode node = (ImageNode) nodes.iterator().next();
        final InkCanvas canvas = mInkCanvas;

        // Tear-down mirrors the setup in showAction, so the node is visible again before the
        // change is committed below.
        if (this.mInActionMovie == true) {
        	this.mInActionMovie = false;
            canvas.removePaintListener(painter);
            painter = null;
            canvas.getSvgBrowser().showShapeNode(node, true);
            canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
        }

        UndoRedoAction ura = null;
        switch (selectItem.mPosition) {
        case 6:
            // The final matrix is rebuilt from the same start and current positions used for the
            // last preview, so the committed change matches what was shown.
            final Matrix matrix = getRotationTransform(node, startPosition, currentPosition);
            ura = transform(nodes, matrix, mRotateUndoRedoLabel);
            break;

        case 5:
            final  Matrix resizeMatrix = getResizeTransform(node, selectItem, startPosition, currentPosition);
            ura = transform(nodes, resizeMatrix, mResizeUndoRedoLabel, true);
            break;

        default:
            break;
        }

        // Null for any other handle, so no undo entry is recorded.
        return ura;
    }

    @Override
    public void showTranslateAction(HashSet<GraphicsNode> nodes,
            PointF startPosition, PointF currentPosition) {
        ImageNode node = (ImageNode) nodes.iterator().next();
        final InkCanvas canvas = mInkCanvas;

        if (mInActionMovie == false) {
        	mInActionMovie = true;
        	ensurePainter(node);
            canvas.addLayerPaintListener(0, painter);
	        canvas.getSvgBrowser().showShapeNode(node, false);
	        canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
        }

        float deltaX = currentPosition.x - startPosition.x;
        float deltaY = currentPosition.y - startPosition.y;

        // start moving only once the pointer has travelled at least 5 units
        if (mInTransform || (Math.abs(deltaX) >= 5.0F || Math.abs(deltaY) >= 5.0F)) {
        	// Once the threshold is passed, the flag stays set, so the image keeps following the
        	// pointer even when it comes back closer than 5 units. For example, deltas (3,2) do
        	// nothing, (6,1) starts the move, and a later (2,1) still moves it.
        	mInTransform = true;

        	// The preview's top-left is the outline bounds' corner shifted by the pointer delta:
        	// left 100, top 50 and delta (10,-4) give (110,46).
        	painter.setPosition(mOutlineBounds.left + currentPosition.x - startPosition.x, mOutlineBounds.top + currentPosition.y - startPosition.y);
        }

    }

    @Override
    public UndoRedoAction validateTranslateAction(HashSet<GraphicsNode> nodes,
            PointF startPosition, PointF currentPosition) {
        GraphicsNode node = (ImageNode) nodes.iterator().next();
        final InkCanvas canvas = mInkCanvas;

        if (mInActionMovie == true) {
        	mInActionMovie = false;
            canvas.removePaintListener(painter);
            painter = null;
            canvas.getSvgBrowser().showShapeNode(node, true);
            canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
        }

        UndoRedoAction undoRedoAction = null;
        // A gesture that never passed the threshold commits nothing and returns null.
        if (mInTransform) {
        	mInTransform = false;

        	// Turns the caller's currentPosition object into the drag delta in place, so the
        	// caller sees the change: start (20,30) and current (35,28) become (15,-2).
        	currentPosition.offset(-startPosition.x, -startPosition.y);
        	undoRedoAction = translate(nodes, currentPosition);
        }

        return undoRedoAction;
    }

    private void ensurePainter(ImageNode node) {
        // An existing painter is kept, so one left from an earlier show call is reused rather than
        // rebuilt for the node passed now.
        if (painter == null) {
            painter = new ImageCanvasPainter(node, mInkCanvas);
        }
    }

    @Override
    public void dispose() {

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
