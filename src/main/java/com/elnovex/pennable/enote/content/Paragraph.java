package com.elnovex.pennable.enote.content;

import android.text.Editable;
import android.text.Layout;

/**
 * One paragraph of the handwritten document: its text and handwriting editables, laid out one
 * under the other at a vertical offset in the document.
 */
public interface Paragraph {

    /**
     * The paragraph's editables: the text one first, then the strokes one.
     */
    Editable[] getEditable();

    int length();

    /**
     * The paragraph's top in document space.
     */
    float getOffset();

    float getHeight();

    int getMode();

    Layout[] getLayout();
}
