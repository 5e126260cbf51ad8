package com.elnovex.pennable.enote.content;

import android.text.Editable;

/**
 * The ordered paragraphs of a handwritten document and the edits that span paragraphs.
 */
public interface Paragraphs {

    Paragraph getParagraph(int index);

    int size();

    int count();

    int getParagraphIndex(Paragraph p);

    /**
     * Replaces the content from offset off1 of p1 to offset off2 of p2 by the given editables, each
     * starting a new paragraph after the first; returns where the caret goes.
     */
    ParagraphPosition replace(Paragraph p1, int off1, Paragraph p2, int off2, Editable[] editArr);

    ParagraphPosition delete(Paragraph p1, int off1, Paragraph p2, int off2);

    ParagraphPosition insert(Paragraph p, int off, Editable[] editArr);

    void removeParagraph(int index);
}
