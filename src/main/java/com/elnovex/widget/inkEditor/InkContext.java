/*
 * The constructor builds the colour manager around this context, then registers a stroke shape as
 * the default tool, so it is first in the shape list. Every tool reaches the canvas, options,
 * colours and selection state through this one object.
 */
package com.elnovex.widget.inkEditor;

import com.elnovex.pennable.widget.HandwritingEventListener;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionInfoManager;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.StrokeShape;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tools of one ink canvas share: the canvas, the tool now drawing, the colours and
 * options, the registered shape tools (strokes first, the default) and the handwriting listener.
 */
public class InkContext {

    private InkCanvas inkCanvas;

    private final SelectionInfoManager selectionManager = new SelectionInfoManager();

    private final OptionsManager optionsManager = new OptionsManager();

    private final ColorManager colorManager;

    private final ArrayList<AbstractShape> shapeModules = new ArrayList<AbstractShape>();

    public AbstractShape mDefaultShapeModule;

    private HandwritingEventListener handwritingEventListener;

    public InkContext(InkCanvas canvas) {
        inkCanvas = canvas;
        colorManager = new ColorManager(this);
        mDefaultShapeModule = new StrokeShape(this);
        registerShapeModule(mDefaultShapeModule);
    }

    public InkCanvas getInkCanvas() {
        return inkCanvas;
    }

    public SelectionInfoManager getSelectionManager() {
        return selectionManager;
    }

    public OptionsManager getOptionsManager() {
        return optionsManager;
    }

    public ColorManager getColorManager() {
        return colorManager;
    }

    public void registerShapeModule(AbstractShape shape) {
        // Null shapes and shapes already registered, by equals, are skipped, so each tool is
        // listed once and keeps its first position.
        if (shape != null && !shapeModules.contains(shape)) {
            shapeModules.add(shape);
        }
    }

    public List<AbstractShape> getShapeModules() {
        // The live list, not a copy: changes made through it change the registered tools.
        return shapeModules;
    }

    public HandwritingEventListener getHandwritingEventListener() {
        return handwritingEventListener;
    }

    public void setHandwritingEventListener(HandwritingEventListener listener) {
        handwritingEventListener = listener;
    }

    public void dispose() {
        // Each tool is disposed before the list is cleared; afterwards the canvas getter returns
        // null and the current colour becomes the one kept for no shape, black unless set.
        for (AbstractShape shape : shapeModules) {
            shape.dispose();
        }
        shapeModules.clear();
        mDefaultShapeModule = null;
        selectionManager.setDrawingShape(null);
        handwritingEventListener = null;
        inkCanvas = null;
    }
}
