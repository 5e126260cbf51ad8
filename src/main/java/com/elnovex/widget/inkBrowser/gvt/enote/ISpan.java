package com.elnovex.widget.inkBrowser.gvt.enote;

/**
 * Marks the spans a paragraph editable carries. A paragraph keeps a stroke row and a text row:
 * stroke spans belong to the first, text spans to the second.
 */
public interface ISpan {

    /** A span that only makes sense on the text row. */
    interface ITextSpan extends ISpan {
    }

    /** A span that only makes sense on the stroke row. */
    interface IStrokeSpan extends ISpan {
    }
}
