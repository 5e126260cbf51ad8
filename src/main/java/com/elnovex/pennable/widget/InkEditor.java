package com.elnovex.pennable.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.DrawingAttributesEx;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesExImpl;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesImpl;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.util.NotImplementedException;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.SVGBrowser;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.MultiSelectionManager;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.shapes.ImageShape;
import com.elnovex.widget.inkEditor.shapes.TextBoxShape;

/**
 * This class represents an editable sketch view. User can draw, erase and select on it. The ink is held by a
 * {@link com.elnovex.widget.inkBrowser.InkBrowser}.<br/>
 * The InkEditor uses a {@link com.elnovex.pennable.content.ink.DrawingAttributes} to draw.
 */
public class InkEditor extends PennableLayout {

    private DrawingAttributes drawingAttributes2;

    /**
     * Initialize an ink editor based on a given context.
     * @param context Your application's context.
     */
    public InkEditor(Context context) {
        super(context);
    }

    public InkEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setInk(Ink ink) {
        // Ending the edit first clears any selection, so no selected object from the old ink
        // survives the swap.
        endEdit();
        super.setInk(ink);
    }

    /**
     * Get the ink held by the ink browser.
     * @return Returns the current ink.
     */
    @Override
    public InkEx getInk() {
        return mInkBrowser.getInk();
    }

    /**
     * Get the drawingAttributes2 object which is using in ink editor. This is usually an instance of 
     * {@link DrawingAttributesExImpl}.
     * @return Returns a DrawingAttributesEx represents the current using rendering attributes on ink editor.
     */
    @Override
    public DrawingAttributesEx getDrawingAttributes() {
        // Created lazily and then reused, so every caller and setupDrawingAttributes share the
        // same instance.
        if (drawingAttributes2 == null) {
            drawingAttributes2 = new DrawingAttributesExImpl();
        }

        // The field is declared as the base type, but it only ever holds the
        // DrawingAttributesExImpl created above, so this cast holds.
        return (DrawingAttributesEx) drawingAttributes2;
    }

    /**
     * Indicate if the view is under selection status.
     * @return Returns true if you have select some content, else return false.
     */
    public boolean isSelectionStatus() {
        boolean result = false;
        if(mInkCanvas != null) {
            Selection selection = mInkCanvas.getSelection();
            // An existing but empty selection counts as not selecting.
            result = selection != null && selection.getSelectionSize() != 0;
        }
        return result;
    }

    @Override
    public void endEdit() {
        // The selection is cleared before the base endEdit runs.
        if(mInkCanvas != null  && mInkCanvas.getSelection() != null){
            mInkCanvas.getSelection().clearSelection();
        }

        super.endEdit();
    }


    /**
     *  Clears the selection, then sets the selected flag on all ink objects to the specified value.
     *
     * @param select Indicate which the ink objects will set there flags.
     */
    public void setStrokeSelected(boolean select) {
        // The selection is cleared first, so only the flag passed in ends up applied to the
        // strokes.
        if(mInkCanvas != null  && mInkCanvas.getSelection() != null){
            mInkCanvas.getSelection().clearSelection();
            mInkCanvas.getSelection().setStrokesSelected(select);
        }
    }

    /**
     * Not implemented; always throws {@link NotImplementedException}.
     *
     * @param toFind text to find
     */
    public RectF[] queryTextArea(String toFind) {
        throw new NotImplementedException();
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean init() {
        // Editing is switched on whether or not the base init succeeds. Shape modules and
        // multi-selection are registered only when it succeeds, because the canvas and its context
        // may not be ready otherwise.
        boolean b = super.init();
        setEditable(true);

        if (b) {
            InkContext inkContext = mInkCanvas.getInkContext();

            inkContext.registerShapeModule(new ImageShape(inkContext));
            inkContext.registerShapeModule(new TextBoxShape(inkContext));

            Selection selection = mInkCanvas.getSelection();
            selection.setMultiSelectionManager(new MultiSelectionManager(selection));
        }

        return b;
    }

    /**
     * New or cleared ink may change where text flows.
     */
    @Override
    public void onNewInk(InkObject inkObject) {
        updateTextLayout();
    }

    @Override
    public void onClearInk(InkObject ink) {
        updateTextLayout();
    }

    @Override
    public DrawingAttributes setupDrawingAttributes() {
        // The base setup returns the plain attributes, which are cast to DrawingAttributesImpl and
        // wrapped in the extended object, so the editor hands out a single DrawingAttributesEx
        // that carries both the base and the text options.
        DrawingAttributesImpl da = (DrawingAttributesImpl)super.setupDrawingAttributes();
        DrawingAttributesExImpl dae = (DrawingAttributesExImpl)getDrawingAttributes();
        dae.setDrawingAttributesImpl(da);
        dae.setMonitorEx(new DrawingAttributesExImpl.MonitorEx() {
            // Captured when the monitor is built, so setupDrawingAttributes must run only after
            // mInkCanvas exists. A null canvas here throws at that point.
            public InkContext inkContext = mInkCanvas.getInkContext();

            @Override
            public void onTextSizeChanged(float textSize) {
                inkContext.getOptionsManager().setTextSize(textSize);
            }

            @Override
            public void onLineHeightChanged(float lineHeight) {
                inkContext.getOptionsManager().setLineHeight(lineHeight);
            }

            @Override
            public void onFontFamilyName(String fontFamily) {
                inkContext.getOptionsManager().setFontFamilyName(fontFamily);
            }

            // Padding and font ascent change the text geometry, so they also refresh the text
            // layout. Size, line height and font family only update the options.
            @Override
            public void onPaddingChanged(float left, float top, float right, float bottom) {
                inkContext.getOptionsManager().setPadding(left, top, right, bottom);

                updateTextLayout();
            }

            @Override
            public void onFontAscent(float ascent) {
                inkContext.getOptionsManager().setFontAscent(ascent);

                updateTextLayout();
            }
        });

        return dae;
    }

    public void updateTextLayout() {

    }

    @Override
    public InkBrowser createEmptyBrowser() {
        return new SVGBrowser();
    }

    /**
     *
     * @param editable Indicate whether the TextBoxShape are editable
     */
    public void setTextBoxEditable(boolean editable) {
        // Before init there is no canvas, so the call does nothing.
        if (mInkCanvas == null) {
            return;
        }

        mInkCanvas.getSelection().setTextBoxEditable(editable);
    }
}
