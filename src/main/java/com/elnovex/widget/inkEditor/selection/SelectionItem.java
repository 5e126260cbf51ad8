/*
 * Abstract base for the on-screen selection handles: each fixes a position (a compass point,
 * CENTER or AROUND) at construction and carries a mutable style. Subclasses supply hit testing,
 * placement and the Drawable that Selection registers on the canvas.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

/**
 * Describes the selection items drawn to the handwriting area.
 */
public abstract class SelectionItem {
    
    public static final int RESIZE_STYLE = 0;
    public static final int RESIZE2D_STYLE = 1;
    public static final int ROTATE_STYLE = 2;
    public static final int SKEW_STYLE = 3;
    public static final int TRANSLATE_STYLE = 4;
    public static final int EDIT_STYLE = 5;
    
    public static final int NONE_STYLE = 6;
    /**
     * setPressDownStatus switches corner items between SELECTION_UP_STYLE and
     * SELECTION_DOWN_STYLE.
     */
    public static final int SELECTION_UP_STYLE = 7;
    public static final int SELECTION_DOWN_STYLE = 8;
    
    public static final int NORTH = 0;
    public static final int EAST = 1;
    public static final int SOUTH = 2;
    public static final int WEST = 3;
    public static final int NORTH_EAST = 4;
    public static final int SOUTH_EAST = 5;
    public static final int SOUTH_WEST = 6;
    public static final int NORTH_WEST = 7;
    public static final int CENTER = 8;
    /**
     * Selection treats AROUND as the frame that drags the whole selection, and gives NORTH_WEST
     * and NORTH_EAST special moves.
     */
    public static final int AROUND = 9;

    public InkCanvas mCanvas;
    public int mStyle;
    public final int mPosition;

    public SelectionItem(InkCanvas canvas, int position, int style) {
        mCanvas = canvas;
        mPosition = position;
        mStyle = style;
    }

    public void setPressDownStatus(boolean down) {
        // Only the four corner items change style; each is re-registered on canvas layer 3 after
        // the style change.
        if ((mPosition == NORTH_EAST) || (mPosition == SOUTH_EAST) || (mPosition == SOUTH_WEST) ||
                (mPosition == NORTH_WEST)) {
            mCanvas.removePaintListener(getDrawable());
            if (down) {
                mStyle = SELECTION_DOWN_STYLE;
            } else {
                mStyle = SELECTION_UP_STYLE;
            }
            mCanvas.addLayerPaintListener(3, getDrawable());
        }
    }

    abstract public void setPoint(float newX, float newY);

    abstract public void getPoint(Point toPoint);

    /**
     * Look if the item is pressed,
     */
    abstract public boolean intersectsItem(float x, float y);
    
    abstract public Drawable getDrawable();
    
    public boolean isPersistent() {
        // Persistent items stay visible when Selection hides the others during a drag.
        return false;
    }
    
    public GraphicsNode getGraphicsNode() {
        return null;
    }
}
