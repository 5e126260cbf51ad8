package com.elnovex.widget.inkEditor.undoRedo;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.HashSet;

/**
 * One undoable edit: what does it the first time, what takes it back, what does it again, and
 * the nodes it touches (whose screen area is redrawn each time).
 */
public class UndoRedoAction {

    private final String label;

    private final Runnable executeRunnable;

    private final Runnable undoRunnable;

    private final Runnable redoRunnable;

    private final HashSet<GraphicsNode> elements;

    public UndoRedoAction(String label, Runnable execute, Runnable undo, Runnable redo,
            HashSet<GraphicsNode> elements) {
        this.label = label;
        this.executeRunnable = execute;
        this.undoRunnable = undo;
        this.redoRunnable = redo;
        this.elements = elements;
    }

    public String getLabel() {
        return label;
    }

    public HashSet<GraphicsNode> getElements() {
        return elements;
    }

    public Runnable getExecuteRunnable() {
        return executeRunnable;
    }

    public void execute() {
        if (executeRunnable != null) {
            executeRunnable.run();
        }
    }

    public void undo() {
        if (undoRunnable != null) {
            undoRunnable.run();
        }
    }

    public void redo() {
        if (redoRunnable != null) {
            redoRunnable.run();
        }
    }
}
