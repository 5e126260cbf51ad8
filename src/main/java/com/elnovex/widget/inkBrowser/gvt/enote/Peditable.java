package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Editable;

/**
 * A paragraph's editable: text with spans, laid out in a mode (0 text, 1 handwriting).
 */
public interface Peditable extends Editable {

    int getMode();

    void setMode(int mode);

    Object[] getAllSpans();

    int[] getAllSpansStarts();

    int[] getAllSpansEnds();

    /**
     * Makes the editables paragraphs use.
     */
    class Factory {

        private Factory() {
        }

        /**
         * A new editable holding text (none when text is null).
         */
        public static Peditable newInstance(CharSequence text) {
            if (text == null) {
                return new ParagraphEditable();
            }
            return new ParagraphEditable(text);
        }

        /**
         * A new editable holding text from start to end, with the mode of text when it is a
         * paragraph editable.
         */
        public static Peditable newInstance(CharSequence text, int start, int end) {
            ParagraphEditable edit = new ParagraphEditable(text, start, end);
            if (text instanceof Peditable) {
                edit.setMode(((Peditable) text).getMode());
            }
            return edit;
        }
    }
}
