package com.elnovex.widget.ui;

/**
 * Told by InkView when an insert or paste would pass the allowed number of images or text blocks;
 * flag is one of InkView's CANT_ADD_* codes.
 */
public interface InsertNodeValidCheck {
    void checkNodeInsertValid(int flag);
}
