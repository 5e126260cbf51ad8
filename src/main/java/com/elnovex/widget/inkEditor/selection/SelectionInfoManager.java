package com.elnovex.widget.inkEditor.selection;

import com.elnovex.widget.inkEditor.shapes.AbstractShape;

/**
 * Which tool gets the pen: the selection mode (0 takes no pen input, 1 draws with the drawing
 * shape) and the drawing shape itself.
 */
public class SelectionInfoManager {

    private int selectionMode;

    private AbstractShape drawingShape;

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode, AbstractShape shape) {
        selectionMode = mode;
        drawingShape = shape;
    }

    public AbstractShape getDrawingShape() {
        return drawingShape;
    }

    public void setDrawingShape(AbstractShape shape) {
        drawingShape = shape;
    }
}
