package com.elnovex.widget.inkBrowser.gvt;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

/**
 * The text of a text node: editable text with spans, which also knows where its first line starts
 * in the text layer and the recogniser's candidates for each character.
 */
public interface SpannedText extends Editable, Cloneable {

    int getStartLeft();

    int getStartTop();

    void setStartLeftTop(int left, int top);

    void setCandidates(int offset, char[] candidates);

    char[] getCandidate(int offset);

    /**
     * The text without its DEL characters, or this text itself when it has none.
     */
    SpannedText trim();

    SpannedText clone();

    Object[] getAllSpans();

    int[] getAllSpansStarts();

    int[] getAllSpansEnds();

    /**
     * Makes texts for text nodes.
     */
    class Factory {

        private Factory() {
        }

        public static SpannedText newInstance(CharSequence text) {
            return new SpannedTextImpl(text == null ? "" : text);
        }

        /**
         * A text in the given size, colour and font family (a null family keeps the default).
         */
        public static SpannedText newInstance(CharSequence text, float fontSize, int fontColor,
                String fontFamily) {
            SpannedText st = newInstance(text);
            int length = st.length();
            st.setSpan(new AbsoluteSizeSpan((int) fontSize), 0, length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            st.setSpan(new ForegroundColorSpan(fontColor), 0, length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (fontFamily != null) {
                st.setSpan(new TypefaceSpan(fontFamily), 0, length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return st;
        }
    }
}
