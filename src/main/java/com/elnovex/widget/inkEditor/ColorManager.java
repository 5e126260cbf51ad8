/*
 * Colours are kept in a map by shape id; the current colour looks up the id of the drawing shape
 * held by the context's selection manager.
 */
package com.elnovex.widget.inkEditor;

import android.graphics.Color;

import com.elnovex.widget.inkEditor.shapes.AbstractShape;

import java.util.HashMap;

/**
 * The colour each shape tool draws with; the current colour is that of the tool now drawing.
 */
public class ColorManager {

    private final InkContext context;

    private final HashMap<String, Integer> shapeColors = new HashMap<String, Integer>();

    public ColorManager(InkContext context) {
        this.context = context;
    }

    public void setShapeColor(String shapeId, int color) {
        shapeColors.put(shapeId, color);
    }

    public int getShapeColor(String shapeId) {
        Integer color = shapeColors.get(shapeId);
        // Any id never set, including the null id used when no shape draws, gives black.
        return color == null ? Color.BLACK : color;
    }

    public int getCurrentColor() {
        AbstractShape shape = context.getSelectionManager().getDrawingShape();
        return getShapeColor(shape == null ? null : shape.getId());
    }
}
