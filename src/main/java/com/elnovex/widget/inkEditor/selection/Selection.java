/*
 * Holds the set of selected graphics nodes on an InkCanvas, derives selection items (handles and
 * an AROUND frame) from them through a SelectionManager, paints those items and a dashed drag
 * zone, and turns pointer positions into selection changes, drags and undoable deletion. The
 * SelectionListener built in the constructor routes touch events here: handleSelectionZone and
 * setSelection change selectedNodes, and each switch into SELECTION_SUB_MODE rebuilds
 * selectionItems through refreshSelection. An item drag is a call sequence: the first doAction
 * sets the action up, later doAction calls apply it, and validateAction finishes it and resets the
 * shared action state.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.EditorToolkit;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;

public class Selection {

    /**
     * Supplies the drawing shape that drawingAction and hoveringAction forward events to; taken
     * from the ink context in the constructor.
     */
    private SelectionInfoManager infoManager;

    /**
     * Single and multi managers start as the same SingleSelectionManager instance;
     * getActiveManager picks one by the number of selected nodes.
     */
    private SelectionManager singleSelectionManager;
    /**
     * Replaced only through setMultiSelectionManager.
     */
    private SelectionManager multiSelectionManager;
    /**
     * Manager chosen when a drag starts in doAction; validateAction uses it and then sets it back
     * to null.
     */
    private SelectionManager currentManager;

    /**
     * Selection sub mode admits 4 levels.
     */
    public static final int ACTION_SUB_MODE = 3;
    public static final int TRANSLATION_SUB_MODE = 2;
    public static final int SELECTION_SUB_MODE = 1;
    public static final int REGULAR_SUB_MODE = 0;
    /**
     * Public because SelectionListener reads it to route each event; change it through
     * setSelectionSubMode so the items are rebuilt, except where a method assigns it directly.
     */
    public int mSelectionSubMode = REGULAR_SUB_MODE;

    public static final int SELECTION_LEVEL_1 = 0;
    public static final int SELECTION_LEVEL_2 = 1;
    public static final int SELECTION_LEVEL_3 = 2;
    public static final int SELECTION_LEVEL_4 = 3;
    public static final int SELECTION_LEVEL_DRAWING = 10;
    /**
     * Passed to the manager when building items; handleSelection, handleSelection(RectF) and
     * setSelectionSubMode reset it to SELECTION_LEVEL_1, and the manager's getNextSelectionLevel
     * advances it.
     */
    public int mSelectionLevel = SELECTION_LEVEL_1;

    /**
     * Current selection; refreshSelection drops nodes whose status is STATUS_DELETED.
     */
    private HashSet<GraphicsNode> selectedNodes = new HashSet<GraphicsNode>();
    /**
     * Items for the current nodes and level, rebuilt in refreshSelection and walked by
     * SelectionItemsCanvasPainter and findItemAt.
     */
    private HashSet<SelectionItem> selectionItems = new HashSet<SelectionItem>();
    private HashSet<SelectionChangedListener> selectionChangedListeners = new HashSet<SelectionChangedListener>();
    /**
     * Item pressed at the start of the current drag; null between drags and while translating.
     */
    private SelectionItem currentItem;

    /**
     * Set when a press hits neither an item nor the frame, so later doAction calls are ignored
     * until setSelection, clearSelection or validateAction clears it.
     */
    private boolean noActionPending = false;
    /**
     * View coordinates of the last press, shared by zone selection and doAction; the mapped points
     * are the same positions after the canvas inverse matrix.
     */
    private PointF pressPoint = new PointF();
    private PointF mappedPressPoint = new PointF();

    /**
     * Last action point
     */
    private PointF lastPoint = new PointF();
    private PointF mappedLastPoint = new PointF();

    /**
     * Item position at press; in ACTION_SUB_MODE most items are moved to this point plus the drag
     * delta.
     */
    private Point itemStartPoint = new Point();

    /**
     * Nodes added to selected nodes in action of TRANSLATION_SUB_MODE
     */
    private HashSet<GraphicsNode> translationNodes = new HashSet<GraphicsNode>();

    //For selection zone
    private boolean actionActive = false;
    /**
     * Label given to the undo/redo action and action list built in deleteShapeNodes.
     */
    private String actionName = "";

    /**
     * Public because SelectionListener reads the canvas from it in its constructor.
     */
    public InkCanvas svgCanvas;
    private InkContext inkContext;

    /**
     * SelectionListener asks this filter to accept and adjust each touch event before dispatching
     * it.
     */
    private SelectionFilter selectionFilter = new SelectionFilter(this);
    private SelectionResource selectionResource = null;

    public SelectionListener selectionListener;

    private boolean strokesSelectable = true;

    /**
     * When false, taps on text box nodes leave the selection as it is.
     */
    private boolean textBoxEditable = true;

    public void setTextBoxEditable(boolean editable) {
        this.textBoxEditable = editable;
    }

    public SelectionResource getSelectionResource() {
        // Created on first request and reused afterwards.
        if (null == selectionResource) {
            selectionResource = new SelectionResource();
        }
        return selectionResource;
    }

    public void setMultiSelectionManager(SelectionManager multiManager) {
        this.multiSelectionManager = multiManager;
    }

    /**
     * Set true if current state is eraser mode
     *
     * @param in true for eraser mode
     */
    public void setEraserMode(boolean in) {
        // Forwards to the listener, which keeps the flag for later presses; nothing happens if the
        // listener field was set to null.
        if (null != selectionListener) {
            selectionListener.setEraserMode(in);
        }
    }

    /**
     * Set whether to respond to secondary button presses
     *
     * @param in true to respond to the secondary button
     */
    public void setSideKey(boolean in) {
        if (null != selectionListener) {
            selectionListener.setSideKey(in);
        }
    }

    public void selectionModeChanged() {
        // Notify all shapes of the new selection status
        for (AbstractShape shape : inkContext.getShapeModules()) {
            if (null != shape) {
                shape.notifyDrawingAction(null, 5);
            }
        }
    }

    /**
     * Set status of selection model
     *
     * @param newSubMode
     */
    public void setSelectionSubMode(int newSubMode) {
        // Only two transitions rebuild items: leaving SELECTION_SUB_MODE for REGULAR_SUB_MODE,
        // which also resets the level, and any entry into SELECTION_SUB_MODE, even from itself.
        // Switching to TRANSLATION_SUB_MODE or ACTION_SUB_MODE only stores the value, so the
        // current items stay in place.
        int oldSubMode = mSelectionSubMode;

        mSelectionSubMode = newSubMode;

        if ((oldSubMode == SELECTION_SUB_MODE) && (newSubMode == REGULAR_SUB_MODE)) {
            mSelectionLevel = SELECTION_LEVEL_1;
            refreshSelection(true);
        } else if (newSubMode == SELECTION_SUB_MODE) {
            refreshSelection(true);
        }
    }

    /**
     * Set the level of current SELECTION
     *
     * @param selectionLevel
     */
    public void setSelectionLevel(int selectionLevel) {
        this.mSelectionLevel = selectionLevel;
    }

    /**
     * Pass drawing action to the shape
     *
     * @param event
     * @param action
     * @return boolean
     */
    public boolean drawingAction(final MotionEvent event, int action) {
        // Returns false when no shape is drawing, while hoveringAction reports such events as
        // consumed.
        AbstractShape drawingShape = infoManager.getDrawingShape();
        if (null != drawingShape) {
            return drawingShape.notifyDrawingAction(event, action);
        }
        return false;
    }

    /**
     * Pass Hovering action to the shape
     *
     * @param event MotionEvent
     * @return boolean if consume the event
     */
    public boolean hoveringAction(final MotionEvent event) {
        AbstractShape drawingShape = infoManager.getDrawingShape();
        if (null != drawingShape) {
            return drawingShape.notifyHoveringAction(event);
        }
        return true;
    }


    public void erasingSelections() {
        if (!selectedNodes.isEmpty()) {
            // The nodes are copied into a list before the set is cleared, because the undo
            // closures in deleteShapeNodes keep using that list.
            final ArrayList<GraphicsNode> nodesToBeDeleted = new ArrayList<GraphicsNode>();
            for (GraphicsNode node : selectedNodes) {
                nodesToBeDeleted.add(node);
            }

            selectedNodes.clear();
            deleteShapeNodes(nodesToBeDeleted);
            // Rebuilds the now empty items and notifies listeners.
            refreshSelection(true);
        }

        // Assigned directly rather than through setSelectionSubMode, so no second refresh runs.
        mSelectionSubMode = REGULAR_SUB_MODE;
    }

    public void erasingAction(MotionEvent event, int state) {
        // Only a release that lands on one of the selected nodes deletes the selection; any other
        // event just drops back to REGULAR_SUB_MODE.
        if ((mSelectionSubMode != REGULAR_SUB_MODE) && (!selectedNodes.isEmpty())) {
            if (state == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();

                lastPoint.set(x, y);
                GraphicsNode finger = svgCanvas.getSvgBrowser().getShapeNode(lastPoint);

                if (selectedNodes.contains(finger)) {
                    erasingSelections();
                }
            }
        }

        mSelectionSubMode = REGULAR_SUB_MODE;
    }

    public void deleteShapeNodes(final ArrayList<GraphicsNode> nodes) {
        // Null or empty input records nothing in the undo/redo history.
        if ((null == nodes) || (nodes.size() == 0)) {
            return;
        }

        // Commit deletes the nodes and rollback adds the same list back, so undo and redo replay
        // one fixed set.
        Runnable commitAction = new Runnable() {
            public void run() {
                svgCanvas.getInk().updateShapeNodes(nodes, InkEx.UPDATE_DELETE);
            }
        };

        Runnable rollbackAction = new Runnable() {
            public void run() {
                svgCanvas.getInk().updateShapeNodes(nodes, InkEx.UPDATE_ADD);
            }
        };

        HashSet<GraphicsNode> hset = new HashSet<GraphicsNode>();
        hset.addAll(nodes);

        UndoRedoAction action = ShapeToolkit.getUndoRedoAction(actionName, commitAction,
                rollbackAction, hset);

        // Wrapped in a one-action list labeled with actionName and handed to the canvas undo/redo
        // stack.
        UndoRedoActionList actionList = new UndoRedoActionList(actionName, false);
        actionList.add(action);

        svgCanvas.getUndoRedo().addActionList(actionList, true);
    }

    /**
     * @param x       Event location
     * @param y       Event location
     * @param eventId MotionEvent action (down, up or move)
     * @param shift   true to add to the current selection
     */
    public void handleSelectionZone(float x, float y, int eventId, boolean shift) {
        InkCanvas canvas = svgCanvas;

        switch (eventId) {
            case MotionEvent.ACTION_DOWN:
                // Only remembers the press; nothing is drawn until the pointer moves far enough.
                pressPoint.set(x, y);
                actionActive = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The zone starts once the pointer moves at least ZONE_GHOST_TEMPLATE_WIDTH (10)
                // in x or y from the press: press at (100,100), move to (105,111) gives dy 11 and
                // starts it; afterwards every move resizes it.
                if (actionActive || (Math.abs(x - pressPoint.x) >= ZONE_GHOST_TEMPLATE_WIDTH || Math.abs(y - pressPoint.y) >= ZONE_GHOST_TEMPLATE_WIDTH)) {
                    if (!actionActive) {
                        canvas.addLayerPaintListener(1, zonePainter);
                        actionActive = true;
                    }

                    RectF bounds = EditorToolkit.getComputedRectangle(pressPoint.x, pressPoint.y, x, y);
                    zonePainter.setShapeBounds(bounds);
                }

                break;

            case MotionEvent.ACTION_UP:
                // Releasing without a started zone counts as a tap at the release point.
                if (actionActive) {
                    RectF rectBounds = EditorToolkit.getComputedRectangle(pressPoint.x, pressPoint.y, x, y);
                    handleSelection(rectBounds, shift);
                } else {
                    setSelection(x, y, shift);
                }

                // The zone painter is removed after the selection change so the ghost disappears
                // on release.
                if (actionActive) {
                    actionActive = false;
                    canvas.removePaintListener(zonePainter);
                }

                break;
        }
    }

    public void clearSelection() {
        // setSelectionSubMode rebuilds items and notifies listeners only when the previous sub
        // mode was SELECTION_SUB_MODE.
        selectedNodes.clear();
        this.setSelectionSubMode(Selection.REGULAR_SUB_MODE);

        noActionPending = false;
    }

    /**
     * ReEvaluate items of selected element(s).
     *
     * @param notify Whether to notify all interested listeners of this change
     */
    public void refreshSelection(boolean notify) {
        // Painted items must be removed while selectionItems still holds them, since clean walks
        // that set to unregister their drawables.
        itemsPainter.clean();

        selectionItems.clear();

        // Iterates a copy so deleted nodes can be removed from selectedNodes inside the loop.
        HashSet<GraphicsNode> selNodes = new HashSet<GraphicsNode>(selectedNodes);
        for (GraphicsNode node : selNodes) {
            // Drop nodes that have been deleted
            if (node.mStatus == GraphicsNode.STATUS_DELETED) {
                this.selectedNodes.remove(node);
            }
        }

        if (selectedNodes.size() > 0) {
            // Guarded by the size check because getActiveManager returns null for an empty
            // selection.
            SelectionManager manager = this.getActiveManager();

            HashSet<SelectionItem> items = manager.getSelectionItems(svgCanvas, selectedNodes, mSelectionLevel);
            if (null != items) {
                this.selectionItems.addAll(items);
            }
        }

        // Registers the new items' drawables; with no items it only marks the painter as painted
        // and not hidden.
        itemsPainter.reinitialize();

        if (notify) {
            notifySelectionChanged();
        }
    }

    public void addSelectionChangedListener(SelectionChangedListener listener) {
        if (null != this.selectionChangedListeners) {
            this.selectionChangedListeners.add(listener);
        }
    }

    public void removeSelectionChangedListener(SelectionChangedListener listener) {
        if (null != this.selectionChangedListeners) {
            this.selectionChangedListeners.remove(listener);
        }
    }

    public void notifySelectionChanged() {
        for (SelectionChangedListener listener : this.selectionChangedListeners) {
            // Listeners receive the live selectedNodes set, not a copy.
            listener.selectionChanged(this.selectedNodes);
        }
    }

    /**
     * Set nodes selected at a specific location.
     *
     * @param x     location of the event
     * @param y     location of the event
     * @param shift this to differ between pre-selection and add to selection. True is the user
     *              wants to add this to the current selection.
     */
    public void setSelection(float x, float y, boolean shift) {
        PointF gPt = new PointF();
        gPt.set(x, y);

        // The hit test skips the node types in EXCLUDED_NODE_TYPES; a non-editable hit counts as a
        // miss, and a miss clears the selection through handleSelection.
        GraphicsNode node = svgCanvas.getSvgBrowser().getShapeNodeExceptThat(gPt, EXCLUDED_NODE_TYPES);
        if ((node != null) && (!node.isEditable())) {
            node = null;
        }

        handleSelection(node, shift, false);
        // Ends any ignored drag left over from doAction.
        noActionPending = false;
    }

    public void setStrokesSelected(boolean enable) {
        this.strokesSelectable = enable;
    }

    private boolean isSelectableNode(GraphicsNode node) {
        // non-editable nodes.
        if (!node.isEditable()) {
            return false;
        }

        // stroke nodes.
        if (!strokesSelectable && node.getNodeType() == GraphicsNode.TYPE_STROKE) {
            return false;
        }

        // excluded node types
        int type = node.getNodeType();
        // Text, spanned text and text box nodes are never picked by a zone, whatever
        // textBoxEditable says.
        for (int i = 0; i < NON_SELECTABLE_NODE_TYPES.length; i++) {
            if (type == NON_SELECTABLE_NODE_TYPES[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param node         Node to be selected
     * @param shift        true to add node to selection, false to replace selection by node
     * @param keepSelLevel true to set Selection Level to item's Level
     */
    public void handleSelection(GraphicsNode node, boolean shift, boolean keepSelLevel) {
        // Null clears the selection; a text box while textBoxEditable is false returns at once,
        // leaving both the nodes and the sub mode untouched.
        if (null == node) {
            selectedNodes.clear();
        } else if (node.getNodeType() == GraphicsNode.TYPE_TEXT_BOX && !textBoxEditable) {
            return;
        } else {
            // With shift the node is toggled in or out of the selection, and the level is kept.
            if (shift) {
                if (selectedNodes.contains(node)) {
                    selectedNodes.remove(node);
                } else {
                    selectedNodes.add(node);
                }
            } else {
                // Regular handleSelection

                if (selectedNodes.contains(node)) {
                    // Tapping an already selected node keeps the whole selection and moves to the
                    // manager's next level; for example, with {A, B} selected, a plain tap on A
                    // leaves {A, B} and asks the multi manager for the level.
                    SelectionManager manager = this.getActiveManager();
                    if (!keepSelLevel) {
                        mSelectionLevel = manager.getNextSelectionLevel(selectedNodes);
                    }
                } else {
                    selectedNodes.clear();
                    selectedNodes.add(node);

                    if (!keepSelLevel) {
                        mSelectionLevel = SELECTION_LEVEL_1;
                    }
                }
            }
        }

        // Setting SELECTION_SUB_MODE here always rebuilds the items, so every change above gets
        // painted.
        if (selectedNodes.size() == 0) {
            setSelectionSubMode(REGULAR_SUB_MODE);
        } else {
            setSelectionSubMode(SELECTION_SUB_MODE);
        }
    }

    /**
     * Set selection to this bunch of stuff
     *
     * @param nodes        Nodes to be selected
     * @param shift        true to add node to selection, false to replace selection by nodes
     * @param keepSelLevel true to set Selection Level to item's Level
     */
    public void handleSelection(HashSet<GraphicsNode> nodes, boolean shift, boolean keepSelLevel) {
        // A null or empty set clears the selection whether or not shift is set.
        if ((null == nodes) || (nodes.size() == 0)) {
            selectedNodes.clear();
        } else {
            if (!shift) {
                selectedNodes.clear();
            }

            for (GraphicsNode node : nodes) {
                // With shift, nodes are only added, never toggled out as in the single node
                // variant.
                if (shift && selectedNodes.contains(node)) {
                    continue;
                }

                selectedNodes.add(node);
            }
        }

        if (selectedNodes.size() == 0) {
            setSelectionSubMode(REGULAR_SUB_MODE);
        } else {
            setSelectionSubMode(SELECTION_SUB_MODE);
        }
    }

    public void handleSelection(RectF bounds, boolean shift) {
        // A zone always starts over at the first level and keeps it through handleSelection.
        mSelectionLevel = Selection.SELECTION_LEVEL_1;

        HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>();
        for (GraphicsNode node : this.svgCanvas.getSvgBrowser().getShapeNodes(bounds)) {
            // Drops nodes that are not editable, strokes when strokes are disabled, and the text
            // types.
            if (isSelectableNode(node)) {
                nodes.add(node);
            }
        }

        this.handleSelection(nodes, shift, true);
    }

    public SelectionItem getCurrentSelectionItem() {
        return currentItem;
    }

    /**
     * @param rx Event location
     * @param ry Event location
     */
    public void doAction(float rx, float ry) {
        if (!noActionPending) {
            // First call of a drag: record the press, choose what to move and set up the sub mode
            // and manager.
            if (!actionActive) {
                pressPoint.set(rx, ry);

                ShapeToolkit.mapPoint(rx, ry, svgCanvas.mInvertMatrix, mappedPressPoint);
                mappedLastPoint.set(mappedPressPoint);

                // Offset by one pixel so the change test below passes on this same call, running
                // the action once at the press point with a zero delta.
                lastPoint.set(rx + 1, ry);

                currentItem = findItemAt(rx, ry);
                // Hitting the AROUND frame drags the selected nodes as a whole, so their set is
                // copied into translationNodes and no item is kept.
                if ((currentItem != null) && (currentItem.mPosition == SelectionItem.AROUND)) {
                    // Reset currentItem,
                    // translate node(s) directly
                    if (selectedNodes.size() > 0) {
                        translationNodes.addAll(selectedNodes);
                    }

                    currentItem = null;
                }

                // Neither an item nor the frame was hit: ignore the rest of this drag.
                if ((currentItem == null) && (translationNodes.size() == 0)) {
                    noActionPending = true;
                    return;
                } else if ((currentItem == null) || (currentItem.mPosition == SelectionItem.AROUND)) {
                    setSelectionSubMode(TRANSLATION_SUB_MODE);
                    // Translation picks its manager by the number of translated nodes.
                    currentManager = translationNodes.size() > 1 ? multiSelectionManager : singleSelectionManager;
                } else {
                    // First call to setPressDownStatus to repaint ...
                    currentItem.setPressDownStatus(true);

                    setSelectionSubMode(ACTION_SUB_MODE);
                    currentManager = getActiveManager();

                    // Saved so later moves can offset the item from where it started.
                    currentItem.getPoint(itemStartPoint);
                }
                // Hides all items except the pressed one and persistent ones; a translation passes
                // null, which removes every item.
                setBlockSelectionItemsPaint(true, currentItem);
                actionActive = true;
            }

            // Repeated events at the same position are skipped.
            if ((lastPoint.x != rx) || (lastPoint.y != ry)) {
                lastPoint.set(rx, ry);
                ShapeToolkit.mapPoint(rx, ry, svgCanvas.mInvertMatrix, mappedLastPoint);

                switch (mSelectionSubMode) {
                    case TRANSLATION_SUB_MODE:
                        // Always from the press point to the current point, so the manager
                        // receives the total drag, not the step since the last call.
                        currentManager.doTranslateAction(translationNodes, mappedPressPoint, mappedLastPoint);
                        break;

                    case ACTION_SUB_MODE:
                        // NORTH_WEST stays at its start, NORTH_EAST does not move, and the rest
                        // follow the drag delta truncated to int: start (50,40), press (100,100),
                        // pointer (112.7,95.2) gives (62,36), since -4.8 truncates to -4.
                        if (currentItem.mPosition == SelectionItem.NORTH_WEST) {
                            currentItem.setPoint(itemStartPoint.x, itemStartPoint.y);
                        } else if ((currentItem.mPosition == SelectionItem.AROUND) || (currentItem.mPosition == SelectionItem.NORTH_EAST)) {
                            // nop.
                        } else {
                            // Updates position of items drawn on screen ...
                            currentItem.setPoint(itemStartPoint.x + (int) (rx - pressPoint.x),
                                    itemStartPoint.y + (int) (ry - pressPoint.y));
                        }
                        currentManager.doAction(selectedNodes, mappedPressPoint, mappedLastPoint, currentItem);
                        break;
                }
            }
        }
    }

    /**
     * Finish active selection action.
     *
     * @param rx Event location
     * @param ry Event location
     * @return always true
     */
    public boolean validateAction(float rx, float ry) {
        boolean modified = false;

        SelectionManager manager = currentManager;

        // Maps the release point so the manager validates against the final position, even if no
        // move event arrived there.
        ShapeToolkit.mapPoint(rx, ry, svgCanvas.mInvertMatrix, mappedLastPoint);

        if (manager != null) {
            if (mSelectionSubMode == TRANSLATION_SUB_MODE) {
                modified = manager.validateTranslateAction(translationNodes, mappedPressPoint, mappedLastPoint);
            } else if (mSelectionSubMode == ACTION_SUB_MODE) {
                modified = manager.validateAction(selectedNodes, mappedPressPoint, mappedLastPoint, currentItem);
            }
        }

        // Resets all per-drag state whether or not the manager changed anything.
        currentItem = null;
        currentManager = null;
        translationNodes.clear();
        actionActive = false;

        // A press and release that changed nothing advances the level, so repeated taps on the
        // selection cycle through levels.
        if (!modified && (manager != null)) {
            mSelectionLevel = manager.getNextSelectionLevel(selectedNodes);
        }

        // Entering SELECTION_SUB_MODE rebuilds and repaints all items, undoing the hiding done at
        // the start of the drag, and notifies listeners.
        setSelectionSubMode(SELECTION_SUB_MODE);

        noActionPending = false;

        return true;
    }

    /**
     * Hide or show selection items
     */
    public void setBlockSelectionItemsPaint(boolean block, SelectionItem activeItem) {
        if (block) {
            itemsPainter.hide(activeItem);
        } else {
            itemsPainter.reinitialize();
        }
    }

    public int getSelectionSize() {
        return selectedNodes.size();
    }

    public SelectionFilter getSelectionFilter() {
        return selectionFilter;
    }

    /**
     * Find selection item at a specific location.
     *
     * @return item or null if none was found
     */
    public SelectionItem findItemAt(float x, float y) {
        // Any non-AROUND item wins over the AROUND frame: a point on both a corner handle and the
        // frame returns the handle whatever the set order; among several non-AROUND hits the first
        // one iterated is kept.
        SelectionItem itemFound = null;

        for (SelectionItem curItem : selectionItems) {
            if (curItem.intersectsItem(x, y)) {
                if ((itemFound == null) || (itemFound.mPosition == SelectionItem.AROUND)) {
                    itemFound = curItem;
                }
            }
        }

        return itemFound;
    }

    private SelectionManager getActiveManager() {
        // Returns null when nothing is selected.
        if (selectedNodes.size() == 1) {
            return singleSelectionManager;
        } else if (selectedNodes.size() > 1) {
            return multiSelectionManager;
        } else {
            return null;
        }
    }

    /**
     * Paints the set of selection items.
     */
    public class SelectionItemsCanvasPainter {
        /**
         * True while the items' drawables are registered on the canvas.
         */
        public boolean painted = false;
        /**
         * True after hide removed the non-active items; reinitialize clears it.
         */
        public boolean itemsHidden = false;

        public void clean() {
            // Does nothing unless items were painted.
            if (painted) {
                for (SelectionItem si : selectionItems) {
                    svgCanvas.removePaintListener(si.getDrawable());
                }
                painted = false;
            }
        }

        public void hide(SelectionItem activeItem) {
            // A null active item, as in a translation, removes every item.
            if (activeItem == null) {
                clean();
            } else if (painted) {
                // Runs once per hide cycle; later calls do nothing until reinitialize.
                if (!itemsHidden) {
                    for (SelectionItem si : selectionItems) {
                        if ((si == activeItem) || si.isPersistent()) {
                            continue;
                        }

                        svgCanvas.removePaintListener(si.getDrawable());
                    }

                    itemsHidden = true;
                }
            }
        }

        public void reinitialize() {
            for (SelectionItem si : selectionItems) {
                SelectionItem item = (si);

                // The AROUND frame goes on canvas layer 0 and every handle on layer 1.
                if (item.mPosition == SelectionItem.AROUND) {
                    svgCanvas.addLayerPaintListener(0, item.getDrawable());
                } else {
                    svgCanvas.addLayerPaintListener(1, item.getDrawable());
                }
            }

            painted = true;
            itemsHidden = false;
        }
    }

    // Define painter to show selection items
    private SelectionItemsCanvasPainter itemsPainter;
    /**
     * Draws the dashed rectangle while a drag zone is active.
     */
    private ShapeCanvasPainter zonePainter;

    // Definition of zone selection
    public static final DashPathEffect ZONE_GHOST_PATH_EFFECT;
    /**
     * Also the minimum move that starts a zone in handleSelectionZone.
     */
    public static final int ZONE_GHOST_TEMPLATE_WIDTH = 10;
    public static final Path ZONE_GHOST_SHAPE;
    private static final int ZONE_GHOST_SIZE = 10;

    // Build the ghost selection template
    static {
        // Dashes of 5 on, 5 off, with no phase offset.
        ZONE_GHOST_PATH_EFFECT = new DashPathEffect(new float[]{5, 5}, 0);

        // A ZONE_GHOST_SIZE square outline drawn as four separate segments: top, right, left and
        // bottom.
        ZONE_GHOST_SHAPE = new Path();
        ZONE_GHOST_SHAPE.moveTo(0, 0);
        ZONE_GHOST_SHAPE.lineTo(ZONE_GHOST_SIZE, 0);
        ZONE_GHOST_SHAPE.moveTo(ZONE_GHOST_SIZE, 0);
        ZONE_GHOST_SHAPE.lineTo(ZONE_GHOST_SIZE, ZONE_GHOST_SIZE);

        // left
        ZONE_GHOST_SHAPE.moveTo(0, 0);
        ZONE_GHOST_SHAPE.lineTo(0, ZONE_GHOST_SIZE);
        ZONE_GHOST_SHAPE.moveTo(0, ZONE_GHOST_SIZE);
        ZONE_GHOST_SHAPE.lineTo(ZONE_GHOST_SIZE, ZONE_GHOST_SIZE);
    }

    public Selection(InkCanvas canvas) {
        this.svgCanvas = canvas;
        // The info manager comes from the ink context, so the canvas must already have one.
        this.inkContext = canvas.getInkContext();
        this.infoManager = inkContext.getSelectionManager();

        singleSelectionManager = new SingleSelectionManager(this);
        // Until setMultiSelectionManager is called, multiple nodes use the single manager too.
        multiSelectionManager = singleSelectionManager;

        itemsPainter = new SelectionItemsCanvasPainter();

        zonePainter = new ShapeCanvasPainter();
        zonePainter.getPaint().setPathEffect(Selection.ZONE_GHOST_PATH_EFFECT);
        // The zone starts from the ghost square template and is given new bounds by setShapeBounds
        // on each move.
        zonePainter.setShape(ZONE_GHOST_SHAPE, 0, 0, ZONE_GHOST_TEMPLATE_WIDTH, ZONE_GHOST_TEMPLATE_WIDTH);

        // Created last because its constructor reads svgCanvas from this object and the selection
        // manager from the canvas's ink context.
        this.selectionListener = new SelectionListener(this);
        canvas.setSelectionListener(selectionListener);
    }

    // Node types skipped when picking a node at a point
    private static final int[] EXCLUDED_NODE_TYPES = {7, 0, 8};

    // Node types never selected by a selection zone
    private static final int[] NON_SELECTABLE_NODE_TYPES = {GraphicsNode.TYPE_TEXT, GraphicsNode.TYPE_SPANNED_TEXT, GraphicsNode.TYPE_TEXT_BOX};
}
