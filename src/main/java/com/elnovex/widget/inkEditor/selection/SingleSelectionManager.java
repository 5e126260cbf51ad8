/*
 * Routes each selection request for a node set to the shape tool that handles the set's first
 * node, taken in the HashSet's iteration order. ShapeToolkit.getShapeModule finds that tool as the
 * first registered one whose isElementTypeSupported accepts the node. When the set is null or
 * empty, or no tool matches, each method falls back: no items, level 1, no drawing, or false. The
 * result of a tool's validation step is passed through commit with an empty label.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;

import java.util.HashSet;

/**
 * A selection of one node: the shape tool that handles the node's type does the work.
 */
public class SingleSelectionManager extends SelectionManager {

    public SingleSelectionManager(Selection selection) {
        super(selection);
    }

    /**
     * Looks at one node only, so a mixed set is handled wholly by the tool of whichever node the
     * iterator yields first.
     */
    private AbstractShape shapeOf(HashSet<GraphicsNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        return ShapeToolkit.getShapeModule(mSelection.svgCanvas.getInkContext(),
                nodes.iterator().next());
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, HashSet<GraphicsNode> nodes,
            int level) {
        AbstractShape shape = shapeOf(nodes);
        // A null result means the set was empty or no tool claims its type, not that the tool
        // found no items.
        return shape == null ? null : shape.getSelectionItems(nodes, level);
    }

    /**
     * The next of the shape's selection levels, back to the first after the last.
     */
    @Override
    public int getNextSelectionLevel(HashSet<GraphicsNode> nodes) {
        AbstractShape shape = shapeOf(nodes);
        // A missing tool counts as zero levels, which the next check turns into level 1.
        int count = shape == null ? 0 : shape.getLevelCount();
        if (count <= 1) {
            return Selection.SELECTION_LEVEL_1;
        }
        // Wraps by modulo. For example, with 3 levels and the current level at 2, (2 + 1) % 3
        // gives 0, and from 0 the next is 1.
        return (mSelection.mSelectionLevel + 1) % count;
    }

    @Override
    public void doAction(HashSet<GraphicsNode> nodes, PointF startPoint, PointF currentPoint,
            SelectionItem item) {
        AbstractShape shape = shapeOf(nodes);
        // A drag with no handle item under it draws nothing here; doTranslateAction is the call
        // for moving the whole node.
        if (shape != null && item != null) {
            shape.showAction(item.mStyle, nodes, item, startPoint, currentPoint);
        }
    }

    @Override
    public void doTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint) {
        AbstractShape shape = shapeOf(nodes);
        if (shape != null) {
            shape.showTranslateAction(nodes, startPoint, currentPoint);
        }
    }

    @Override
    public boolean validateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint, SelectionItem item) {
        AbstractShape shape = shapeOf(nodes);
        if (shape == null || item == null) {
            return false;
        }
        // Without a tool or an item there is nothing to validate, and commit is not reached.
        return commit(shape.validateAction(item.mStyle, nodes, item, startPoint, currentPoint), "");
    }

    @Override
    public boolean validateTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint) {
        AbstractShape shape = shapeOf(nodes);
        if (shape == null) {
            return false;
        }
        // Same flow as validateAction, but for moving the whole node, so no item is needed.
        return commit(shape.validateTranslateAction(nodes, startPoint, currentPoint), "");
    }
}
