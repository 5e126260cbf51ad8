package com.elnovex.pennable.enote.content;

/**
 * A caret place in the document: a paragraph and an offset in it.
 */
public class ParagraphPosition {

    public Paragraph paragraph;

    public int offset;

    public ParagraphPosition(Paragraph paragraph, int offset) {
        this.paragraph = paragraph;
        this.offset = offset;
    }

    public Paragraph getParagraph() {
        return paragraph;
    }

    public int getOffset() {
        return offset;
    }
}
