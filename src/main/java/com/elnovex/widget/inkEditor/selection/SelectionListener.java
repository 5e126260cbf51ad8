package com.elnovex.widget.inkEditor.selection;

import android.view.MotionEvent;
import android.view.View;

import com.elnovex.widget.inkEditor.canvas.InkCanvas;

/**
 * Listens to event of mouse press, move and release
 * Then: <br />
 * <p/>
 * 1) Notify the drawing shape to render events, or<br />
 * 2) Render events by selection module<br />
 */
public final class SelectionListener implements View.OnHoverListener, View.OnTouchListener {
    public static final boolean ENABLE_DEBUG_LOG = false;

    public static final boolean ENABLE_TRACE = false;
    public static final boolean ENABLE_HOVER_TRACE = false;

    ///////////////////////////////////////////////////////////////////////////
    // Control button.
    ///////////////////////////////////////////////////////////////////////////
    // Flag that the secondary button is pressed
    private boolean secondaryButtonDown = false;

    // Set when in eraser mode or the eraser tool is used
    private boolean eraserPressed = false;

    // Set if current mode is eraser
    private boolean eraserMode = false;

    // Set if secondary button is activate
    private boolean sideKeyEnabled = true;

    ///////////////////////////////////////////////////////////////////////////
    // Basic variables
    ///////////////////////////////////////////////////////////////////////////
    /**
     * The selection to get information about.
     */
    private Selection selection;

    /**
     * The Selection information manager.
     */
    private SelectionInfoManager selectionInfoManager;
    /**
     * The GVT canvas
     */
    private InkCanvas inkCanvas;

    public long lastActionTime;

    public void setEraserMode(boolean in) {
        eraserMode = in;
    }

    public void setSideKey(boolean in) {
        sideKeyEnabled = in;
    }

    public SelectionListener(Selection sm) {
        this.selection = sm;
        this.inkCanvas = sm.svgCanvas;
        this.selectionInfoManager = inkCanvas.getInkContext().getSelectionManager();
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        // Hover is ignored until the browser, writable and editable layout and ready ink all
        // exist.
        if (inkCanvas.getSvgBrowser() == null || selection == null
                || !inkCanvas.getPennableLayout().allowWritting() || !inkCanvas.getPennableLayout().isEditable() || !inkCanvas.getInk().isReady()) {
            return false;
        }

        return selection.hoveringAction(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        SelectionFilter filter = selection.getSelectionFilter();

        // Event fault tolerance
        if (!filter.eatEvent(e)) {
            return false;
        }

        // Modify the event if need
        filter.modifyEvent(e);

        // Dispatch to processors
        boolean result = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = mousePressed(e);
                break;

            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a release so an active action or zone is always finished.
            case MotionEvent.ACTION_UP:
                result = mouseReleased(e);
                break;

            case MotionEvent.ACTION_MOVE:
                result = mouseDragged(e);
                break;

        }

        return result;
    }

    /**
     * Call when the pen button touches the tablet.
     *
     * @param event The pen action message.
     * @return true if the message should be consumed.
     */
    public boolean mousePressed(MotionEvent event) {
        // Selection mode 0 swallows all pen input without any processing.
        if (selectionInfoManager.getSelectionMode() == 0) {
            return true;
        }

        int selectionSubMode = selection.mSelectionSubMode;

        // check if the secondary button is pressed
        this.secondaryButtonDown = ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY);
        this.eraserPressed = (eraserMode || (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER));

        // If don't allow side key is pressed, ignore it
        if (!sideKeyEnabled) {
            // The side key is still read, then dropped when disabled.
            this.secondaryButtonDown = false;
        }

        if (eraserPressed) {
            // erase event
            if (selectionSubMode == Selection.REGULAR_SUB_MODE) {
                // Eraser input reaches the drawing shape only in REGULAR mode; otherwise it is
                // ignored.
                selection.drawingAction(event, 6);
            }
        } else if (secondaryButtonDown) {
            this.selection.handleSelectionZone(event.getX(), event.getY(), MotionEvent.ACTION_DOWN, true);
        } else if (selectionSubMode != Selection.REGULAR_SUB_MODE) {
            selection.doAction(event.getX(), event.getY());
        } else {
            selection.drawingAction(event, 0);
        }

        return true;
    }

    /**
     * Call when the pen touch the tablet and move.
     *
     * @param event The pen action message.
     * @return true if the message should be consumed.
     */
    public boolean mouseDragged(MotionEvent event) {
        if (selectionInfoManager.getSelectionMode() == 0) {
            return true;
        }

        Selection selection = this.selection;
        int selectionSubMode = selection.mSelectionSubMode;

        if (eraserPressed) {
            if (selectionSubMode == Selection.REGULAR_SUB_MODE) {
                selection.drawingAction(event, 6);
            }
        } else if (secondaryButtonDown) {
            this.selection.handleSelectionZone(event.getX(), event.getY(), MotionEvent.ACTION_MOVE, true);
        } else if (selectionSubMode != Selection.REGULAR_SUB_MODE) {
            // ACTION!
            selection.doAction(event.getX(), event.getY());
        } else {
            selection.drawingAction(event, 2);
        }

        return true;
    }

    /**
     * Call when the pen leaves the tablet.
     *
     * @param event The pen action message.
     * @return true if the message should be consumed.
     */
    public boolean mouseReleased(MotionEvent event) {
        if (selectionInfoManager.getSelectionMode() == 0) {
            return true;
        }

        boolean dispatchToSuperClass = true;
        Selection selection = this.selection;
        int selectionSubMode = selection.mSelectionSubMode;

        if (eraserPressed) {
            if (selectionSubMode == Selection.REGULAR_SUB_MODE) {
                selection.drawingAction(event, 6);
            }
        } else if (secondaryButtonDown) {
            this.selection.handleSelectionZone(event.getX(), event.getY(), MotionEvent.ACTION_UP, true);
        } else if (selectionSubMode == Selection.REGULAR_SUB_MODE) {
            // Only the REGULAR release returns the shape's result; every other path reports the
            // event as consumed.
            dispatchToSuperClass = selection.drawingAction(event, 1);
        } else if (selectionSubMode == Selection.SELECTION_SUB_MODE) {
            selection.setSelection(event.getX(), event.getY(), false);
        } else {
            // ACTION!
            float x = event.getX();
            float y = event.getY();

            SelectionItem pressedItem = selection.getCurrentSelectionItem();
            // validateAction always returns true, so the setSelection fallback below does not run.
            boolean done = selection.validateAction(x, y);
            if (!done) {
                selection.setSelection(x, y, false);
            }

            // to do erasing selections.
            if ((pressedItem != null) && (pressedItem.mPosition == SelectionItem.NORTH_WEST)) {
                SelectionItem currentItem = selection.findItemAt(event.getX(), event.getY());

                if (currentItem != null && currentItem.mPosition == SelectionItem.NORTH_WEST) {
                    selection.erasingSelections();
                }
            }
        }

        return dispatchToSuperClass;
    }
}
