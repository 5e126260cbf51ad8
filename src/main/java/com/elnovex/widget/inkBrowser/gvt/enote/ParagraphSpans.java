package com.elnovex.widget.inkBrowser.gvt.enote;

/**
 * The paragraph-level styles of a paragraph in their stored form (attribute 912 of the paragraph
 * element), kept as given and written back unchanged.
 */
public class ParagraphSpans {

    private final byte[] data;

    public ParagraphSpans(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    public byte[] toBytes() {
        return data.clone();
    }
}
