package com.elnovex.widget.inkBrowser.bridge.note;

import com.elnovex.epen.Strokes;

/**
 * A paragraph as stored: its text, the handwriting of its words with the character range each
 * covers, and its paragraph styles.
 */
public class ParagraphData {

    public String text;

    public Strokes[] strokeData;

    public int[] wordSpanStart;

    public int[] wordSpanEnd;

    public byte[] spans;
}
