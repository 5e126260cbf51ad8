/*
 * Keeps bounded undo and redo histories of UndoRedoActionList entries for one InkCanvas, with the
 * last element of each LinkedList as its top. Adding a list runs its actions through the canvas
 * queue and clears redo. Undo and redo move the top list between the two stacks and hand the
 * canvas one runnable covering every affected node.
 */
package com.elnovex.widget.inkEditor.undoRedo;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class UndoRedo {

    /** Undo动作列表 */
    private LinkedList<UndoRedoActionList> undoStack = new LinkedList<UndoRedoActionList>();
    /** Redo动作列表 */
    private LinkedList<UndoRedoActionList> redoStack = new LinkedList<UndoRedoActionList>();
    /**
     * 执行动作的画布
     */
    private InkCanvas inkCanvas;

    /**
     * Upper bound on undo history; the redo stack has no cap of its own but only receives lists
     * taken off the undo stack.
     */
    private static final int MAX_ACTIONS = 30;

    /**
     * 构造函数
     */
    public UndoRedo(InkCanvas inkCanvas) {
        this.inkCanvas = inkCanvas;
    }

    /**
     * 添加一个UndoRedoActionList
     */
    public void addActionList(UndoRedoActionList actionList, boolean refreshSelection) {
        // At the cap the oldest entry is dropped first, so with 30 entries a 31st leaves the size
        // at 30 and the first entry can no longer be undone.
        if (undoStack.size() >= MAX_ACTIONS) {
            undoStack.removeFirst();
        }
        // 添加当前的动作列表
        undoStack.addLast(actionList);
        // Redo动作栈清空
        redoStack.clear();
        // 执行Action
        for (UndoRedoAction undoRedoAction : actionList) {
            // Each action's execute runnable is queued with the nodes it touches, and the list
            // decides whether it runs on the UI thread.
            HashSet<GraphicsNode> ers = undoRedoAction.getElements();
            Runnable rn = undoRedoAction.getExecuteRunnable();
            inkCanvas.enqueue(rn, ers, actionList.isInvokeInUIThread());
        }
        if (refreshSelection) {
            inkCanvas.getSelection().refreshSelection(true);
        }
        // An empty list is still pushed and still clears redo, but it does not report a
        // modification.
        if (actionList.size() > 0) {
            inkCanvas.getPennableLayout().fireModifiedChange();
        }
    }

    /**
     * Redo动作栈不为空
     */
    public boolean canRedo() {
        return redoStack != null && redoStack.size() > 0;
    }

    public boolean canUndo() {
        return undoStack != null && undoStack.size() > 0;
    }

    /**
     * 撤消上一步动作
     */
    public void undoLastAction() {
        // Any edit in progress on the layout is ended before undoing, even when there is nothing
        // to undo.
        inkCanvas.getPennableLayout().endEdit();
        if (undoStack.size() > 0) {
            final UndoRedoActionList list = undoStack.getLast();
            // 把当前的ActionList从Undo栈中删除
            undoStack.remove(list);
            // 把当前的ActionList存储到Redo栈中
            redoStack.add(list);
            // 计算出要失效的图元
            Set<GraphicsNode> al = new HashSet<GraphicsNode>();
            // The union of the nodes of all actions, skipping actions without nodes, goes to the
            // queue along with the runnable.
            for (UndoRedoAction ar : list) {
                if (ar.getElements() != null) {
                    al.addAll(ar.getElements());
                }
            }
            Runnable rn = new Runnable() {
                @Override
                public void run() {
                    UndoRedoAction ua = null;
                    // Undoes in reverse order, so the last action of the list is reverted first.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        try {
                            ua = list.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ua != null) {
                            ua.undo();
                        }
                    }
                }
            };
            // 把这些失效的图元放到执行图元中，并执行相应的Runnable
            inkCanvas.enqueue(rn, al, list.isInvokeInUIThread());
        }
    }

    /**
     * 恢复上一步动作
     */
    public void redoLastAction() {
        inkCanvas.getPennableLayout().endEdit();
        if (redoStack.size() > 0) {
            final UndoRedoActionList ls = redoStack.getLast();
            redoStack.remove(ls);

            undoStack.add(ls);
            Set<GraphicsNode> al = new HashSet<GraphicsNode>();
            for (UndoRedoAction ar : ls) {
                if (ar.getElements() != null) {
                    al.addAll(ar.getElements());
                }
            }
            Runnable rn = new Runnable() {
                @Override
                public void run() {
                    // Redoes in the original order, the reverse of the order used by undo.
                    for (UndoRedoAction ar : ls) {
                        ar.redo();
                    }
                }
            };
            inkCanvas.enqueue(rn, al, ls.isInvokeInUIThread());
        }
    }

    /**
     * 重新初始化
     */
    public void reset() {
        // Drops both histories without running anything.
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * 回收资源
     */
    public void dispose() {
        // After dispose the canvas reference is null, so the instance must not be used for adding,
        // undoing or redoing again.
        reset();
        this.inkCanvas = null;
    }

    /**
     * 得到undo的动作列表Label
     */
    public String getUndoActionListLabel() {
        // Returns null when the undo stack is empty.
        String lable = null;
        if (undoStack.size() > 0) {
            lable = undoStack.getLast().getName();
        }
        return lable;
    }

    /**
     * 得到redo的动作列表Label
     */
    public String getRedoActionListLabel() {
        // Returns null when the redo stack is empty.
        String lable = null;
        if (redoStack.size() > 0) {
            lable = redoStack.getLast().getName();
        }
        return lable;
    }
}
