package com.elnovex.widget.inkEditor.undoRedo;

import java.util.ArrayList;

/**
 * The actions one user step made, undone and redone together.
 */
public class UndoRedoActionList extends ArrayList<UndoRedoAction> {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final boolean invokeInUIThread;

    /**
     * @param invokeInUIThread whether the actions, when started off the UI thread, are run later
     *                         on it
     */
    public UndoRedoActionList(String name, boolean invokeInUIThread) {
        this.name = name;
        this.invokeInUIThread = invokeInUIThread;
    }

    public String getName() {
        return name;
    }

    public boolean isInvokeInUIThread() {
        return invokeInUIThread;
    }
}
