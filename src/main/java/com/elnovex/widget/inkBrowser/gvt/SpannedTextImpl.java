/*
 * Editable spanned text that keeps one LeftTopSpan on its first character to record where the text
 * starts inside its container, plus per-character CandidateSpan arrays. Constructors copy the
 * start position from any SpannedText source. replace strips the LeftTopSpan carried in by
 * inserted SpannedTextImpl text and re-attaches its own span when an edit starts at offset 0, and
 * trim deletes every '\177' character. Several methods read EditableImpl's gap-buffer span arrays
 * directly, turning stored positions into text offsets by subtracting the gap length from any
 * position past the gap start.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.style.LeadingMarginSpan;

import com.elnovex.util.EditableImpl;

/**
 * @note 为了使SpannedTextImpl可以使以大部分文本应用程序都可以使用，
 *  replace()等方法的输入类型为CharSequence，而不是SpannedText；
 *  在replace()中，如果输入类型的是SpannedTextImpl，则会去掉LeftTpoSpan，
 *  这个就可能是容器节点返回的内容上的LeftTopSpan。
 */
public class SpannedTextImpl extends EditableImpl implements SpannedText {
    
    /**
     * 该类重载了行的ident属性，目前用它来表示文本节点在容器节点的水平和垂直位置。
     */
    public static class LeftTopSpan implements NoCopySpan, LeadingMarginSpan, Span.Storable {
        private static final long serialVersionUID = 1L;
        
        /**
         * left also serves as the first-line leading margin, so the layout indents the first line
         * by it; top is only stored and read back.
         */
        private int left;
        private int top;
        
        public static int leftOf(LeftTopSpan span) {
            return span.left;
        }
        
        public static int setLeft(LeftTopSpan span, int left) {
            span.left = left;
            return left;
        }
        
        public static int topOf(LeftTopSpan span) {
            return span.top;
        }
        
        public static int setTop(LeftTopSpan span, int top) {
            span.top = top;
            return top;
        }
        
        public LeftTopSpan(int left, int top) {
            this.left = left;
            this.top = top;
        }
        
        public int getLeft() {
            return left;
        }
        
        public int getTop() {
            return top;
        }
        
        /**
         * Uses the same value for both coordinates.
         */
        public LeftTopSpan(int lefttop) {
            left = lefttop;
            top = lefttop;
        }
        
        /**
         * Reads left before top, so the writer must write them in that order.
         */
        public LeftTopSpan(Parcel src) {
            left = src.readInt();
            top = src.readInt();
        }

        @Override
        public int getLeadingMargin(boolean first) {
            // Only the first line of a paragraph is indented; drawLeadingMargin draws nothing in
            // the margin.
            return first? left : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                int top, int baseline, int bottom, CharSequence text,
                int start, int end, boolean first, Layout layout) {

        }
    }

    public SpannedTextImpl(CharSequence text, int start, int end) {
        super(text, start, end);
        // Takes over the source's start coordinates; setStartLeftTop attaches the span only when
        // the copied text is non-empty.
        if (text instanceof SpannedText) {
            SpannedText spannedText = (SpannedText)text;
            setStartLeftTop(spannedText.getStartLeft(),
                    spannedText.getStartTop());
        }
    }
    
    public SpannedTextImpl() {
        this("");
    }
    
    public SpannedTextImpl(CharSequence source) {
        this(source, 0, source.length());
    }
    
    @Override
    public EditableImpl replace(int st, int en, CharSequence tb, int tbstart, int tbend) {
        // 该方法输入类型为CharSequence，不设置成SpannedText，主要是兼容大部分文本节点都能编辑的应用程序
        if (tb instanceof SpannedTextImpl ) {
            SpannedTextImpl spanText = new SpannedTextImpl(tb);
            spanText.removeSpan(spanText.leftTopSpan);
            tb = spanText;
        }
        EditableImpl result = super.replace(st, en, tb, tbstart, tbend);
        // After an edit at the start the span is attached again on the new first character; empty
        // text gets none.
        if(st == 0 && length() > 0) {
            setSpan(leftTopSpan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
    
    @Override
    public SpannedText trim() {
        // Returns this unchanged when no '\177' exists; otherwise it returns an edited clone, so
        // callers can detect a change by identity. The backward scan keeps lower indices valid
        // after each deletion.
        final char c = '\177';
        int ln = lastIndexOf(c);
        if (ln <= -1) {
            return this;
        }
        
        SpannedText nText = (SpannedText) clone();
        while ( ln >= 0 ) {
            if (nText.charAt(ln) == c) {
                nText.delete(ln, ln + 1);
            }
            ln--;
        }
        
        if(nText.length() > 0) {
            // After deletions several LeftTopSpans can touch the first character; the first one
            // returned is kept and re-set alone on [0,1).
            LeftTopSpan[] lspans = nText.getSpans(0, 1, LeftTopSpan.class);
            LeftTopSpan topS = lspans[0];
            for(LeftTopSpan l : lspans) {
                nText.removeSpan(l);
            }
            nText.setSpan(topS, 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        
        return nText;
    }
    
    @Override
    public void setStartLeftTop(int left, int top) {
        // The span object is updated in place, so the coordinates persist even for empty text and
        // are attached once text exists.
        LeftTopSpan.setLeft(leftTopSpan, left);
        LeftTopSpan.setTop(leftTopSpan, top);
        if(length() > 0) {
            setSpan(leftTopSpan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void setCandidates(int offset, char[] candidates) {
        // Removes earlier candidates touching this character so the new array replaces them.
        Span.CandidateSpan[] temps = getSpans(offset, offset + 1, Span.CandidateSpan.class);
        for (Span.CandidateSpan one : temps) {
            removeSpan(one);
        }

        setSpan(new Span.CandidateSpan(candidates), offset, offset + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public char[] getCandidate(int offset) {
        int len = length();
        int andSpanCount = 0;
        // An offset outside [0, length) sets the count to 0, so the loop is skipped and null is
        // returned.
        if (offset >= 0 && offset <len) {
            andSpanCount = mSpanCount;
        }
        else {
            andSpanCount = 0;
        }

        int spanCount = andSpanCount;
        Object[] spans = mSpans;
        int[] starts = mSpanStarts;
        int[] ends = mSpanEnds;
        int gapstart = mGapStart;
        int gaplen = mGapLength;
        int i = 0;

        for (i = 0; i < spanCount; i++) {
            int spanStart = starts[i];
            int spanEnd = ends[i];

            // Stored positions past the gap include its length; e.g. gap start 10, gap length 6,
            // stored start 17 gives offset 11.
            if (spanStart > gapstart) {
                spanStart -= gaplen;
            }

            if (spanEnd > gapstart) {
                spanEnd -= gaplen;
            }

            // Only a span covering exactly [offset, offset+1) matches, as setCandidates creates;
            // wider spans starting at offset are skipped.
            if (spanStart == offset) {
                spanStart ++;
                if (spanStart == spanEnd) {
                    Object tag = spans[i];
                    if (Span.CandidateSpan.class.isInstance(tag)) {
                        return ((Span.CandidateSpan) tag).getCandidates();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public SpannedText clone() {
        // The copy constructor keeps the start coordinates through setStartLeftTop.
        return new SpannedTextImpl(this);
    }
    
    /**
     * Linear scan from the end; returns -1 for empty text or no match.
     */
    public int lastIndexOf(char c) {
        int length = length();
        for (int ln = length - 1; ln >= 0; ln--) {
            if (charAt(ln) == c) {
                return ln;
            }
        }
        return -1;
    }

    @Override
    public Object[] getAllSpans() {
        // Spans come in storage order, and index i lines up with index i of getAllSpansStarts and
        // getAllSpansEnds.
        Object[] allspans = new Object[mSpanCount];
        System.arraycopy(mSpans, 0, allspans, 0, mSpanCount);
        return allspans;
    }

    @Override
    public int[] getAllSpansStarts() {
        int[] start = new int[mSpanCount];
        for (int i = 0; i < start.length; i++) {
            start[i] = mSpanStarts[i];
            if (start[i] > mGapStart) {
                start[i] -= mGapLength;
            }
        }
        return start;
    }

    @Override
    public int[] getAllSpansEnds() {
        int[] ends = new int[mSpanCount];
        for (int i = 0; i < ends.length; i++) {
            ends[i] = mSpanEnds[i];
            if (ends[i] > mGapStart) {
                ends[i] -= mGapLength;
            }
        }
        return ends;
    }
    
    @Override
    public int getStartLeft() {
        return LeftTopSpan.leftOf(leftTopSpan);
    }
    
    @Override
    public int getStartTop() {
        return LeftTopSpan.topOf(leftTopSpan);
    }
    
    /**
     * Each instance owns one LeftTopSpan, created at (0,0) and mutated by setStartLeftTop.
     */
    private LeftTopSpan leftTopSpan = new LeftTopSpan(0, 0);
    

}
