package com.elnovex.widget.inkBrowser.gvt.enote;

/**
 * Marks the spans of a paragraph editable by the layer they belong to: text spans style the typed
 * text, stroke spans carry handwriting. An edit that splits a paragraph keeps each kind only on its
 * own editable.
 */
public interface ISpan {

    interface ITextSpan extends ISpan {
    }

    interface IStrokeSpan extends ISpan {
    }
}
