/*
 * Edits text-box nodes on the ink canvas by laying an SvgTextEditor, wrapped in a ScaleLayout,
 * over the selected node. The constructor installs a selection listener that closes any open
 * editor and, when exactly one text-box node is selected, opens the editor on it. While the editor
 * is open, the node is hidden in the SVG browser; it is shown again on sync, on close or at the
 * end of a move. Each text change and each finished move or resize becomes an undo action built by
 * createUndoAction, whose execute runnable writes the editor's content and outline back into the
 * node. The editor, its layout, the attached flag and the saved caret position are state shared by
 * all of these paths.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.util.TypefaceUtils;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.resource.Res;
import com.elnovex.widget.inkEditor.selection.SelectionChangedListener;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;
import com.elnovex.widget.ui.ScaleLayout;

import java.util.HashSet;

public class TextBoxShape extends AbstractShape {

    /**
     * Created lazily by initSvgTextEditor on the first openEditor and null until then, which
     * closeEditor checks.
     */
    private SvgTextEditor textEditor; // 文本编辑器
    /**
     * True only while scaleLayout is added to the canvas; openEditor, closeEditor and
     * validateAction test and flip it so the layout is added and removed once each.
     */
    private boolean editorAttached = false;
    /**
     * Parent of the editor; this layout, not the editor, is the view added to and removed from the
     * canvas, and it carries the node and view transforms.
     */
    private ScaleLayout scaleLayout;

    public float firstPointX;
    public float firstPointY;

    public ShapeCanvasPainter ghostCanvasPainter;

    public TextBoxShape(InkContext inkContext) {
        super(inkContext);
        shapeModuleId = "TextShape";
        installSelectionListener();
    }

    /** 选择监听器 */
    private SelectionChangedListener selectionListener;

    /**
     * Reused for move deltas in showAction so no Matrix is allocated per move event.
     */
    private Matrix translateMatrix = new Matrix();

    /**
     * Caret offset carried across a move or resize: validateAction saves it when it detaches the
     * editor, openEditor restores it, and closeEditor resets it to -1 so a fresh open sets no
     * caret.
     */
    private int selectionStart = -1; // 维护编辑区的选择区域开始位置

    // 监听对文本的选择
    private void installSelectionListener() {
        if (selectionListener == null) {
            selectionListener = new SelectionChangedListener() {
                @Override
                public void selectionChanged(HashSet<GraphicsNode> selectedElements) {
                    // Only a selection of a single text-box node counts; selecting two text boxes
                    // just closes the editor.
                    boolean textSelected = selectedElements.size() == 1 && isElementTypeSupported(selectedElements.iterator().next());
                    if (textSelected) {
                        // Closing first syncs and detaches the editor from the previous node, so
                        // openEditor starts from a detached state on this path.
                        closeEditorFor(TextBoxShape.this);
                        openEditorFor(TextBoxShape.this, selectedElements.iterator().next());
                    } else {
                        closeEditorFor(TextBoxShape.this);
                    }
                }
            };
        }
        mInkCanvas.getSelection().addSelectionChangedListener(selectionListener);
    }

    /**
     * Builds a fresh editor inside a fresh ScaleLayout, styles it and attaches a watcher; the new
     * layout is not on the canvas yet, hence editorAttached is reset to false at the end.
     */
    public void initSvgTextEditor() {
        textEditor = null;
        scaleLayout = null;
        scaleLayout = new ScaleLayout(mInkCanvas.getContext());
        textEditor = new SvgTextEditor(mInkCanvas.getContext());
        textEditor.setGravity(Gravity.LEFT | Gravity.TOP);
        textEditor.setHint("请输入文本");
        textEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        textEditor.setMaxLines(50);
        textEditor.setBackgroundDrawable(Res.text_box_bg);
        textEditor.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        textEditor.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        scaleLayout.addView(textEditor, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        textEditor.setTextSize(20);
        textEditor.setLineSpacing(0, 1.1f);
        textEditor.setTypeface(TypefaceUtils.getTypefaceFZKT());
        textEditor.setPadding(12, 6, 0, 0);

        TextWatcher tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change records an undo action for the bound node; addActionList
                // enqueues its execute runnable, writing the editor text into the node keystroke
                // by keystroke, and with the 30-entry cap only the last 30 changes stay undoable.
                addUndoFor(TextBoxShape.this, getTextEditor(TextBoxShape.this).getShapeNode());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
        textEditor.addTextChangedListener(tw);

        editorAttached = false;
    }

    /**
     * 判断是不是文字的svg图元
     */
    @Override
    public boolean isElementTypeSupported(GraphicsNode element) {
        // Null and any node type other than TYPE_TEXT_BOX give false.
        boolean supported = element != null && element.getNodeType() == GraphicsNode.TYPE_TEXT_BOX;
        return supported;
    }

    /**
     * 插入一个文本块，并把该操作加入Undo栈
     */
    public TextBoxNode insertTextElement(InkCanvas inkCanvas, TextBoxNode boxNode, TextBoxNode.TextContent textContent) {
        // A null node records nothing and returns null.
        if (boxNode != null) {

            final TextBoxNode node = boxNode;
            final TextBoxNode.TextContent content = textContent;
            // Execute clears the selection, marks the node new and gives it its content; undo only
            // marks it deleted.
            Runnable executeRunnable = new Runnable() {
                @Override
                public void run() {
                    inkCanvas.getSelection().clearSelection();
                    node.mStatus = GraphicsNode.STATUS_NEW;
                    node.setTextContent(content);
                }
            };

            Runnable undoRunnable = new Runnable() {
                @Override
                public void run() {
                    node.mStatus = GraphicsNode.STATUS_DELETE;
                }
            };

            HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>();
            nodes.add(node);
            UndoRedoAction action = ShapeToolkit.getUndoRedoAction(mCreateUndoRedoLabel, executeRunnable, undoRunnable, nodes);

            UndoRedoActionList actionList = new UndoRedoActionList(mCreateUndoRedoLabel, false);
            actionList.add(action);
            // The insertion takes effect through the canvas queue that addActionList feeds, not
            // directly in this method.
            inkCanvas.getUndoRedo().addActionList(actionList, false);

            return node;
        }
        return null;
    }

    @Override
    public void showAction(int command, HashSet<GraphicsNode> selectedElements, SelectionItem si, PointF lastTapPointF, PointF kyTapPointF) {
        // Only the first node is used, and an empty set makes iterator().next() throw
        // NoSuchElementException.
        final GraphicsNode element = selectedElements.iterator().next();
        // A null selection item means a plain move, as passed by showTranslateAction; the editor
        // shifts by the delta between the two tap points, so going from (100,50) to (130,40)
        // translates by (30,-10).
        if (si == null) { // 自定义的移动动作
            translateMatrix.setTranslate(kyTapPointF.x - lastTapPointF.x, kyTapPointF.y - lastTapPointF.y);
            textEditor.transform(translateMatrix);
            return;
        }
        // Position 4 moves like a plain drag, positions 5 and 6 apply the resize matrix from
        // getResizeTransform, and any other position leaves the editor unchanged.
        switch (si.mPosition) {
            case 4: {
                translateMatrix.setTranslate(kyTapPointF.x - lastTapPointF.x, kyTapPointF.y - lastTapPointF.y);
                textEditor.transform(translateMatrix);
                break;
            }
            case 5:
            case 6: {
                Matrix transform = getResizeTransform(element, si, lastTapPointF, kyTapPointF);
                textEditor.transform(transform);
                break;
            }
        }
    }

    @Override
    public void showTranslateAction(HashSet<GraphicsNode> selectedElements, PointF lastTapPointF, PointF kyTapPointF) {
        showAction(0, selectedElements, null, lastTapPointF, kyTapPointF);
    }

    /**
     * 当Text的movie做完
     */
    @Override
    public UndoRedoAction validateAction(int command, HashSet<GraphicsNode> selectedElements, SelectionItem si, PointF lastTapPointF, PointF kyTapPointF) {
        // Saved before the editor is detached below so that a later openEditor can put the caret
        // back.
        selectionStart = textEditor.getSelectionStart();
        TextBoxNode node = (TextBoxNode) selectedElements.iterator().next();

        RectF r = node.getGeometryBounds();
        mInkCanvas.invalidate(r);
        // Ends a running action preview: the painter is unhooked and the node itself is shown
        // again.
        if (mInActionMovie) {
            mInActionMovie = false;
            mInkCanvas.removePaintListener(mActionsPainter);
            mActionsPainter.setShape(null);
            mInkCanvas.getSvgBrowser().showShapeNode(node, true);
        }
        // Detaches without syncEditor and without hiding the keyboard, unlike closeEditor; the
        // edit is captured by the returned action instead.
        if (textEditor != null && editorAttached) {
            textEditor.setShapeNode(null);
            mInkCanvas.removeView(scaleLayout);
            textEditor.clearFocus();
            editorAttached = false;
        }

        // The action is returned to the caller rather than pushed onto the undo stack here, and
        // building it clears the editor's modified flag.
        UndoRedoAction action = createUndoAction(node);
        return action;
    }

    @Override
    public UndoRedoAction validateTranslateAction(HashSet<GraphicsNode> selectedElements, PointF lastTapPointF, PointF kyTapPointF) {
        return validateAction(0, selectedElements, null, lastTapPointF, kyTapPointF);
    }

    // 同步编辑区的内容到图元
    @Override
    public void resetEdit() {
        syncEditor();
    }

    /**
     * Static entry point used by the selection listener; it forwards to openEditor.
     */
    public static void openEditorFor(TextBoxShape ts, GraphicsNode e) {
        ts.openEditor(e);
    }

    private void openEditor(GraphicsNode node) {
        // Creates the editor on first use; otherwise reopening it on the node it already shows
        // does nothing.
        if (textEditor == null) {
            initSvgTextEditor();
        } else if (editorAttached && (textEditor.getShapeNode() == node)) {
            return;
        }

        // A detached editor needs its layout added; an attached one is switching to another node,
        // so the previous node's edits are synced first.
        if (!editorAttached) {
            mInkCanvas.addView(scaleLayout);
            editorAttached = true;
        } else {
            syncEditor();
        }

        // Hides the node so only the overlay text is visible while editing.
        mInkCanvas.getSvgBrowser().showShapeNode(node, false);
        // Gives the overlay the node's global transform and the canvas view matrix, so it sits
        // over the node on screen.
        scaleLayout.setElementTransform(node.getGlobalTransform(false));
        scaleLayout.setViewTransform(mInkCanvas.mViewMatrix);

        textEditor.setShapeNode((TextBoxNode) node);
        textEditor.requestFocus();

        Editable text = textEditor.getText();
        // Clamps the saved caret to the current text: a saved 15 with 10 characters becomes 10,
        // while -1 or 0 leaves the editor's default caret.
        if (text.length() < selectionStart) {
            selectionStart = text.length();
        }

        if (selectionStart > 0) {
            textEditor.setSelection(selectionStart);
        }

        InputMethodManager mgr = (InputMethodManager) mInkCanvas.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the keyboard cannot be shown directly, it is forced by toggling it for the editor's
        // window.
        if (!mgr.showSoftInput(textEditor, 0)) {
            mgr.toggleSoftInputFromWindow(textEditor.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the bound node again and, only if the editor reports a modification, records an undo
     * action that writes the editor state into the node.
     */
    private void syncEditor() {
        mInkCanvas.getSvgBrowser().showShapeNode(textEditor.getShapeNode(), true);
        if (textEditor.isModified()) {
            recordUndo(textEditor.getShapeNode());
        }
    }

    public static void closeEditorFor(TextBoxShape ts) {
        ts.closeEditor();
    }

    private void closeEditor() {
        // Does nothing when the editor was never created or is already detached.
        if (textEditor != null && editorAttached) {
            syncEditor();

            InputMethodManager imm = (InputMethodManager) mInkCanvas.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);

            // Read before unbinding, because the emptiness check below still needs the node after
            // the editor drops it.
            TextBoxNode oldNode = textEditor.getShapeNode();
            textEditor.setShapeNode(null);
            mInkCanvas.removeView(scaleLayout);
            textEditor.clearFocus();
            editorAttached = false;
            selectionStart = -1;

            // 文本为空时删除该图元
            final String content = oldNode.getTextContent().mContent;
            if (content == null || content.length() == 0) {
                mInkCanvas.getInk().updateShapeNode(oldNode, InkEx.UPDATE_DELETE);
            }
        }
    }

    /**
     * Pairs the node's old content and shape with the editor's current content and outline; the
     * old path is copied into a new Path so that later changes to the node's path don't reach it.
     */
    private UndoRedoAction createUndoAction(final TextBoxNode node) {
        final TextBoxNode.TextContent oldContent = node.getTextContent();
        final TextBoxNode.TextContent newContent = new TextBoxNode.TextContent();
        textEditor.getTextContent(newContent);

        // Marks the editor clean so that syncEditor does not record the same state a second time.
        textEditor.setModified(false);
        Path shape = node.getShape();
        if (shape != null) {
            shape = new Path(shape);
        }
        final Path pathOld = shape;
        final Path pathNew = textEditor.getTextOutline();

        Runnable executeRunnable = new Runnable() {
            @Override
            public void run() {
                // Repaints the node's current area grown by 10 above and below before changing it,
                // e.g. bounds from 100 to 140 invalidate 90 to 150, since inset with a negative dy
                // enlarges the rect.
                RectF mr = node.getGlobalBounds();
                mr.set(node.getGlobalBounds());
                mr.inset(0, -10);
                mInkCanvas.invalidate(mr);
                node.setShape(pathNew);
                node.setTextContent(newContent);

                mInkCanvas.getInk().updateShapeNode(node, InkEx.UPDATE_CHANGE);
            }
        };

        Runnable undoRunnable = new Runnable() {
            @Override
            public void run() {
                RectF mr = node.getGlobalBounds();
                mr.set(node.getGlobalBounds());
                mr.inset(0, -10);
                mInkCanvas.invalidate(mr);
                // The old path is restored only when the node had one before the edit.
                if (pathOld != null) {
                    node.setShape(pathOld);
                }
                node.setTextContent(oldContent);
                mInkCanvas.getInk().updateShapeNode(node, InkEx.UPDATE_CHANGE);
            }
        };

        HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>();
        nodes.add(node);
        return ShapeToolkit.getUndoRedoAction(mCreateUndoRedoLabel, executeRunnable, undoRunnable, nodes);
    }

    /**
     * 当文本编辑器的内容发送变化后，存储操作
     */
    private void recordUndo(final TextBoxNode node) {
        // Skips when there is no node or no canvas.
        if (node == null || mInkCanvas == null) {
            return;
        }
        UndoRedoAction action = createUndoAction(node);
        UndoRedoActionList actionList = new UndoRedoActionList(mCreateUndoRedoLabel, false);
        actionList.add(action);
        // Pushing with refreshSelection false enqueues the execute runnable at once and clears the
        // redo history.
        mInkCanvas.getUndoRedo().addActionList(actionList, false);
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> selectedElements, int editStatus) {
        // Handles are built from the geometry bounds of the first selected node.
        GraphicsNode selectedElement = selectedElements.iterator().next();
        RectF r = ShapeToolkit.getNodeGeometryBounds(mInkCanvas, selectedElement);
        return mInkCanvas.getSelection().getSelectionResource().getTextBoxSelectionItems(mInkCanvas, selectedElement, r);
    }

    @Override
    public void dispose() {}

    @Override
    public int getLevelCount() {
        return 3;
    }

    @Override
    public boolean isOriginalShapeVisible(SelectionItem si) {
        return false;
    }

    @Override
    public boolean notifyDrawingAction(MotionEvent event, int type) {
        return true;
    }

    @Override
    public boolean notifyHoveringAction(MotionEvent event) {
        return false;
    }

    /**
     * Static bridge used by the text watcher to reach the private recordUndo of a given shape.
     */
    public static void addUndoFor(TextBoxShape ts, TextBoxNode element) {
        ts.recordUndo(element);
    }

    public static SvgTextEditor getTextEditor(TextBoxShape ts) {
        return ts.textEditor;
    }
}
