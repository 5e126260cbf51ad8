package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

/**
 * Turns the pen's work on a selection into shape actions: the handles shown around the selected
 * nodes, the preview while a handle or the selection is dragged, and the undoable change made
 * when the pen lifts. Points are in document space.
 */
public abstract class SelectionManager {

    public final Selection mSelection;

    public SelectionManager(Selection selection) {
        mSelection = selection;
    }

    public abstract HashSet<SelectionItem> getSelectionItems(InkCanvas canvas,
            HashSet<GraphicsNode> nodes, int level);

    public abstract int getNextSelectionLevel(HashSet<GraphicsNode> nodes);

    public abstract void doAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint, SelectionItem item);

    public abstract void doTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint);

    /**
     * @return whether the nodes were changed
     */
    public abstract boolean validateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint, SelectionItem item);

    /**
     * @return whether the nodes were moved
     */
    public abstract boolean validateTranslateAction(HashSet<GraphicsNode> nodes, PointF startPoint,
            PointF currentPoint);

    /**
     * Records a change in the canvas's history, which also makes it.
     */
    public boolean commit(UndoRedoAction action, String name) {
        if (action == null) {
            return false;
        }
        UndoRedoActionList list = new UndoRedoActionList(name, false);
        list.add(action);
        mSelection.svgCanvas.getUndoRedo().addActionList(list, true);
        return true;
    }
}
