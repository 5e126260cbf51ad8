/*
 * Extends the shared editable with a mode number that travels with its text: building from,
 * cutting from or cloning another Peditable copies that mode. The spans can also be read out
 * whole, as parallel arrays of spans, starts and ends.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import com.elnovex.util.EditableImpl;

/**
 * The editable of one paragraph: text whose characters may carry handwriting (WordSpan) and
 * style spans. Parts cut out of it keep its mode.
 */
public class ParagraphEditable extends EditableImpl implements Peditable {

    /**
     * The mode defaults to 1, and a source that is a plain CharSequence keeps that default.
     */
    private int mode = 1;

    public ParagraphEditable() {
        super("");
    }

    public ParagraphEditable(CharSequence text) {
        super(text);
        if (text instanceof Peditable) {
            mode = ((Peditable) text).getMode();
        }
    }

    public ParagraphEditable(CharSequence text, int start, int end) {
        super(text, start, end);
        if (text instanceof Peditable) {
            mode = ((Peditable) text).getMode();
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Cut-out parts are again ParagraphEditables, so they keep this mode.
        return new ParagraphEditable(this, start, end);
    }

    @Override
    public Object[] getAllSpans() {
        // Only the first mSpanCount entries of mSpans are live. The result is a fresh array whose
        // index i matches index i in the start and end arrays.
        Object[] spans = new Object[mSpanCount];
        System.arraycopy(mSpans, 0, spans, 0, mSpanCount);
        return spans;
    }

    @Override
    public int[] getAllSpansStarts() {
        int[] starts = new int[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            starts[i] = getSpanStart(mSpans[i]);
        }
        return starts;
    }

    @Override
    public int[] getAllSpansEnds() {
        int[] ends = new int[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            ends[i] = getSpanEnd(mSpans[i]);
        }
        return ends;
    }

    @Override
    public Object clone() {
        // The copy is built from this editable, so it keeps this mode.
        return new ParagraphEditable(this);
    }
}
