package com.elnovex.widget.inkEditor.selection;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Decides which pen events reach the editor: none while it is not editable or not writable, and
 * only gestures that start inside the writable area. Events of an accepted gesture that stray
 * out of the area are brought back to its edge.
 */
public class SelectionFilter {

    private final Selection selection;

    private boolean editable = true;

    private boolean writable = true;

    private final RectF writableArea = new RectF(-Float.MAX_VALUE, -Float.MAX_VALUE,
            Float.MAX_VALUE, Float.MAX_VALUE);

    private boolean gestureAccepted;

    public SelectionFilter(Selection selection) {
        this.selection = selection;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setWritableArea(float left, float top, float right, float bottom) {
        writableArea.set(left, top, right, bottom);
    }

    /**
     * A null area leaves the area as it is.
     */
    public void setWritableArea(RectF area) {
        if (area != null) {
            writableArea.set(area);
        }
    }

    public RectF getWritableArea() {
        return new RectF(writableArea);
    }

    public boolean eatEvent(MotionEvent event) {
        if (!editable || !writable || !selection.svgCanvas.getPennableLayout().isEnabled()) {
            gestureAccepted = false;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            gestureAccepted = writableArea.contains(event.getX(), event.getY());
        }
        boolean eat = gestureAccepted;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureAccepted = false;
        }
        return eat;
    }

    public void modifyEvent(MotionEvent event) {
        float x = Math.max(writableArea.left, Math.min(event.getX(), writableArea.right));
        float y = Math.max(writableArea.top, Math.min(event.getY(), writableArea.bottom));
        if (x != event.getX() || y != event.getY()) {
            event.setLocation(x, y);
        }
    }
}
