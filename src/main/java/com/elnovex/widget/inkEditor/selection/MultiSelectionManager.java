/*
 * While the pen drags, doAction and doTranslateAction only preview the change through the shape.
 * When the pen lifts, the validate methods ask the shape for an action, and commit records it. A
 * null item or a null action from the shape means nothing is recorded, and false is returned.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.shapes.MultiAbstractShape;

import java.util.HashSet;

/**
 * A selection of several nodes, moved, resized and turned as one: each node's own shape tool
 * applies the change, grouped into one undoable step.
 */
public class MultiSelectionManager extends SelectionManager {

    private final MultiAbstractShape shape;

    public MultiSelectionManager(Selection selection) {
        super(selection);
        // Accepts any non-null node and holds nothing to release, so dispose does nothing.
        shape = new MultiAbstractShape(selection.svgCanvas.getInkContext()) {
            @Override
            public boolean isElementTypeSupported(GraphicsNode node) {
                return node != null;
            }

            @Override
            public void dispose() {
            }
        };
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, HashSet<GraphicsNode> nodes,
            int level) {
        // The shape builds the handles from the given nodes and level.
        return shape.getSelectionItems(nodes, level);
    }

    @Override
    public int getNextSelectionLevel(HashSet<GraphicsNode> nodes) {
        // Always level 1, whatever nodes are given.
        return Selection.SELECTION_LEVEL_1;
    }

    @Override
    public void doAction(HashSet<GraphicsNode> nodes, PointF startPoint, PointF currentPoint,
            SelectionItem item) {
        // Without a handle there is no preview.
        if (item != null) {
            shape.showAction(item.mStyle, nodes, item, startPoint, currentPoint);
        }
    }

    @Override
    public void doTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint) {
        shape.showTranslateAction(mSelection.svgCanvas, nodes, startPoint, currentPoint);
    }

    @Override
    public boolean validateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint, SelectionItem item) {
        if (item == null) {
            return false;
        }
        // The recorded step is given an empty name.
        return commit(shape.validateAction(item.mStyle, nodes, item, startPoint, currentPoint), "");
    }

    @Override
    public boolean validateTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint) {
        return commit(shape.validateTranslateAction(mSelection.svgCanvas, nodes, startPoint,
                currentPoint), "");
    }
}
