/*
 * Keeps editable text in one char array with a movable gap, plus parallel arrays of span objects,
 * positions and flags. Every text edit goes through replace. There, input filters may swap the
 * inserted text, TextWatchers in the range are told before and after, and change moves the gap,
 * resizes if needed, writes the characters and recomputes each span with movePos. Span positions
 * are turned into text offsets before the gap moves or the array grows, and back again afterwards,
 * because those steps change which positions lie past the gap. Span lookups scan all spans in
 * insertion order.
 */
package com.elnovex.util;

import android.text.Editable;
import android.text.GetChars;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.lang.reflect.Array;

/**
 * Text with markup whose content and markup can both be changed. The characters sit in a gap
 * buffer (mGapStart, mGapLength); span positions are kept in buffer coordinates, so a position past
 * the gap is a text offset plus mGapLength. Edits move spans the way their flags say (a MARK end
 * stays before inserted text, a POINT end moves after it) and tell the TextWatcher and SpanWatcher
 * spans attached to the text.
 */
public class EditableImpl implements Editable, GetChars, Spannable, Cloneable {

    /**
     * Type codes for one end of a span, taken from its flags: a MARK end stays before text
     * inserted at its position, and a POINT end moves after it.
     */
    private static final int MARK = 1;
    private static final int POINT = 2;
    /**
     * The start end's type sits in bits 4 to 7 of the flags and the end's type in bits 0 to 3; for
     * SPAN_EXCLUSIVE_EXCLUSIVE (0x21) the start is POINT and the end is MARK.
     */
    private static final int START_MASK = 0xF0;
    private static final int END_MASK = 0x0F;
    private static final int START_SHIFT = 4;

    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * Characters with the gap inside: the text is mText[0..mGapStart) followed by the last
     * length() - mGapStart entries.
     */
    public char[] mText;
    public int mGapStart;
    public int mGapLength;

    /**
     * Parallel arrays; only the first mSpanCount entries are in use, and a span's index is its
     * place in insertion order.
     */
    public Object[] mSpans;
    public int[] mSpanStarts;
    public int[] mSpanEnds;
    public int[] mSpanFlags;
    public int mSpanCount;

    private InputFilter[] mFilters = NO_FILTERS;

    public EditableImpl() {
        this("");
    }

    public EditableImpl(CharSequence text) {
        this(text, 0, text.length());
    }

    /**
     * Copies the characters of text from start to end, and the spans of text over that range
     * (clipped to it, shifted to start at 0).
     */
    public EditableImpl(CharSequence text, int start, int end) {
        int srclen = end - start;
        // Leaves at least one gap slot and at least 16 slots in all: copying "abc" gives a 16-char
        // array with the gap at 3 and 13 long.
        int len = Math.max(srclen + 1, 16);
        mText = new char[len];
        mGapStart = srclen;
        mGapLength = len - srclen;
        TextUtils.getChars(text, start, end, mText, 0);

        mSpanCount = 0;
        mSpans = new Object[4];
        mSpanStarts = new int[4];
        mSpanEnds = new int[4];
        mSpanFlags = new int[4];

        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(start, end, Object.class);
            for (Object span : spans) {
                // NoCopySpan spans are left behind when text is copied.
                if (span instanceof android.text.NoCopySpan) {
                    continue;
                }
                int st = sp.getSpanStart(span) - start;
                int en = sp.getSpanEnd(span) - start;
                int fl = sp.getSpanFlags(span);
                // Spans reaching outside start..end are clipped: a span 1..9 copied from range
                // 3..6 becomes 0..3.
                if (st < 0) st = 0;
                if (st > srclen) st = srclen;
                if (en < 0) en = 0;
                if (en > srclen) en = srclen;
                // Passing false keeps SpanWatchers from hearing of spans added while the text is
                // still being built.
                setSpan(false, span, st, en, fl);
            }
        }
    }

    // ------------------------------------------------------------ gap buffer

    private int[] spanOffsets(int[] positions) {
        // Text offsets do not depend on where the gap is, so they survive a gap move or resize
        // that makes buffer positions stale.
        int[] off = new int[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            off[i] = toText(positions[i]);
        }
        return off;
    }

    private void restoreSpans(int[] starts, int[] ends) {
        for (int i = 0; i < mSpanCount; i++) {
            mSpanStarts[i] = toBuffer(starts[i]);
            mSpanEnds[i] = toBuffer(ends[i]);
        }
    }

    /**
     * Grows the array so that size characters fit with at least one gap slot left, keeping the
     * text before and after the gap at the front and back.
     */
    private void resizeFor(int size) {
        int[] starts = spanOffsets(mSpanStarts);
        int[] ends = spanOffsets(mSpanEnds);
        // Doubling means repeated appends resize only now and then; size + 1 wins only when the
        // need is more than twice the old array.
        int newlen = Math.max(size + 1, mText.length * 2);
        char[] newtext = new char[newlen];
        int after = mText.length - (mGapStart + mGapLength);
        System.arraycopy(mText, 0, newtext, 0, mGapStart);
        // Text after the gap is copied to the end of the new array, so all the extra room joins
        // the gap.
        System.arraycopy(mText, mText.length - after, newtext, newlen - after, after);
        mGapLength += newlen - mText.length;
        mText = newtext;
        restoreSpans(starts, ends);
    }

    /**
     * Moves the gap so it starts at text offset where, copying only the characters between the old
     * and new gap positions across it.
     */
    private void moveGapTo(int where) {
        if (where == mGapStart) {
            return;
        }
        int[] starts = spanOffsets(mSpanStarts);
        int[] ends = spanOffsets(mSpanEnds);
        // With the gap at 5 and 10 long, moving it to 3 copies offsets 3 and 4 into slots 13 and
        // 14, just before the gap's end.
        if (where < mGapStart) {
            int overlap = mGapStart - where;
            System.arraycopy(mText, where, mText, mGapStart + mGapLength - overlap, overlap);
        } else {
            int overlap = where - mGapStart;
            System.arraycopy(mText, where + mGapLength - overlap, mText, mGapStart, overlap);
        }
        mGapStart = where;
        restoreSpans(starts, ends);
    }

    /**
     * Buffer positions past the gap lose mGapLength; a position equal to mGapStart is the offset
     * just before the gap.
     */
    private int toText(int pos) {
        return pos > mGapStart ? pos - mGapLength : pos;
    }

    /**
     * An offset equal to mGapStart maps to the gap's start, not past it, so a span ending where
     * the gap begins stays in front of the gap; with the gap at 3 and 10 long, offset 4 is slot
     * 14.
     */
    private int toBuffer(int off) {
        return off > mGapStart ? off + mGapLength : off;
    }

    // ------------------------------------------------------------ CharSequence

    @Override
    public int length() {
        return mText.length - mGapLength;
    }

    @Override
    public char charAt(int where) {
        int len = length();
        if (where < 0 || where >= len) {
            throw new IndexOutOfBoundsException("charAt: " + where + " of " + len);
        }
        return where >= mGapStart ? mText[where + mGapLength] : mText[where];
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        checkRange("getChars", start, end);
        // Three cases: the range lies wholly before the gap, wholly after it, or straddles it and
        // is copied in two parts.
        if (end <= mGapStart) {
            System.arraycopy(mText, start, dest, destoff, end - start);
        } else if (start >= mGapStart) {
            System.arraycopy(mText, start + mGapLength, dest, destoff, end - start);
        } else {
            System.arraycopy(mText, start, dest, destoff, mGapStart - start);
            System.arraycopy(mText, mGapStart + mGapLength, dest, destoff + (mGapStart - start),
                    end - mGapStart);
        }
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Returns a new EditableImpl that carries the spans in range, not a String.
        return new EditableImpl(this, start, end);
    }

    @Override
    public String toString() {
        int len = length();
        char[] buf = new char[len];
        getChars(0, len, buf, 0);
        return new String(buf);
    }

    private void checkRange(String op, int start, int end) {
        if (end < start || start < 0 || end > length()) {
            throw new IndexOutOfBoundsException(op + " " + start + " ... " + end + " of " + length());
        }
    }

    // ------------------------------------------------------------ Editable

    @Override
    public EditableImpl replace(int start, int end, CharSequence tb) {
        return replace(start, end, tb, 0, tb.length());
    }

    /**
     * Replaces the range start..end with tb[tbstart..tbend], after the input filters have had
     * their say, and copies tb's spans onto the inserted range.
     */
    @Override
    public EditableImpl replace(final int start, final int end, CharSequence tb, int tbstart, int tbend) {
        checkRange("replace", start, end);
        // Filters run in order, each seeing the previous one's output; a null return keeps the
        // current text and range.
        for (InputFilter filter : mFilters) {
            CharSequence repl = filter.filter(tb, tbstart, tbend, this, start, end);
            if (repl != null) {
                tb = repl;
                tbstart = 0;
                tbend = repl.length();
            }
        }

        int origLen = end - start;
        int newLen = tbend - tbstart;
        // An empty replacement of an empty range changes nothing and tells no watcher.
        if (origLen == 0 && newLen == 0) {
            return this;
        }

        // Watchers are collected once, before the change, so the same ones get all three callbacks
        // even if the edit moves or removes their spans.
        TextWatcher[] textWatchers = getSpans(start, start + origLen, TextWatcher.class);
        for (TextWatcher w : textWatchers) {
            w.beforeTextChanged(this, start, origLen, newLen);
        }

        change(start, end, tb, tbstart, tbend);

        for (TextWatcher w : textWatchers) {
            w.onTextChanged(this, start, origLen, newLen);
        }
        for (TextWatcher w : textWatchers) {
            w.afterTextChanged(this);
        }
        return this;
    }

    private void change(int start, int end, CharSequence tb, int tbstart, int tbend) {
        int oldLen = end - start;
        int newLen = tbend - tbstart;
        int delta = newLen - oldLen;

        // Span ends in text offsets before the change.
        int n = mSpanCount;
        // Old positions are saved as text offsets because moving the gap and resizing rewrite the
        // buffer positions.
        int[] oldStarts = new int[n];
        int[] oldEnds = new int[n];
        for (int i = 0; i < n; i++) {
            oldStarts[i] = toText(mSpanStarts[i]);
            oldEnds[i] = toText(mSpanEnds[i]);
        }

        // Characters: gap to end, cut out the old text, put the new text in.
        moveGapTo(end);
        // After moveGapTo(end), the replaced text sits just before the gap. A resize is needed
        // when the gap cannot absorb the growth and keep one slot: 10 chars in a 16-char array
        // (gap 6) plus delta 6 grows the array to 32.
        if (delta >= mGapLength) {
            resizeFor(mText.length + delta - mGapLength);
        }
        // Shifting the gap start by delta swallows the old text (a deletion moves it back to
        // start) or takes room from the gap; the new characters are then written from start.
        mGapStart += delta;
        mGapLength -= delta;
        TextUtils.getChars(tb, tbstart, tbend, mText, start);

        // Span positions in text offsets after the change, then back to buffer positions.
        boolean[] remove = new boolean[n];
        for (int i = 0; i < n; i++) {
            int fl = mSpanFlags[i];
            // The start and end move by their own types, taken from the high and low nibbles of
            // the flags.
            int st = movePos(oldStarts[i], start, end, newLen, (fl & START_MASK) >> START_SHIFT);
            int en = movePos(oldEnds[i], start, end, newLen, fl & END_MASK);
            // A POINT start and a MARK end at an insertion point would cross, so the end is pulled
            // up to the start.
            if (en < st) en = st;
            // A non-empty exclusive span that has shrunk to nothing, such as one lying wholly
            // inside a deleted range, is dropped; spans that were already empty, and spans with
            // other flags, survive.
            if (st == en && oldStarts[i] != oldEnds[i]
                    && (fl & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                remove[i] = true;
            }
            mSpanStarts[i] = toBuffer(st);
            mSpanEnds[i] = toBuffer(en);
        }
        // Removal runs from the highest index so that shifting entries in removeSpan does not
        // disturb indexes still to be checked; each removal notifies SpanWatchers.
        for (int i = n - 1; i >= 0; i--) {
            if (remove[i]) {
                removeSpan(mSpans[i]);
            }
        }

        if (tb instanceof Spanned) {
            Spanned sp = (Spanned) tb;
            Object[] spans = sp.getSpans(tbstart, tbend, Object.class);
            for (Object span : spans) {
                if (span instanceof android.text.NoCopySpan) {
                    continue;
                }
                int st = Math.max(sp.getSpanStart(span), tbstart) - tbstart + start;
                int en = Math.min(sp.getSpanEnd(span), tbend) - tbstart + start;
                // Spans of the inserted text are clipped to tbstart..tbend and shifted to start; a
                // span already attached to this text keeps the position just computed.
                if (getSpanStart(span) < 0) {
                    setSpan(true, span, st, en, sp.getSpanFlags(span));
                }
            }
        }
    }

    /**
     * Where an offset goes when start..end is replaced by newLen characters: after the range it
     * shifts; inside it goes to the end of the new text; at start a MARK stays and a POINT moves
     * past the new text.
     */
    private static int movePos(int p, int start, int end, int newLen, int type) {
        if (p < start) {
            return p;
        }
        // Example, replacing 2..5 with 4 chars: offset 7 becomes 8, offsets 3 and 5 become 6, and
        // offset 1 stays.
        if (p >= end && end > start) {
            return p - (end - start) + newLen;
        }
        // Reached only for an insertion (end == start), where anything past the point shifts by
        // newLen.
        if (p > end) {
            return p + newLen;
        }
        // At the edit point a MARK end stays at start and a POINT end goes after the new text.
        if (p == start) {
            return type == POINT ? start + newLen : start;
        }
        return start + newLen;
    }

    @Override
    public EditableImpl insert(int where, CharSequence text, int start, int end) {
        // Insert, delete, append and clear all go through replace, so filters and TextWatchers
        // apply to them too.
        return replace(where, where, text, start, end);
    }

    @Override
    public EditableImpl insert(int where, CharSequence text) {
        return replace(where, where, text, 0, text.length());
    }

    @Override
    public EditableImpl delete(int start, int end) {
        return replace(start, end, "", 0, 0);
    }

    @Override
    public EditableImpl append(CharSequence text) {
        int length = length();
        return replace(length, length, text, 0, text.length());
    }

    @Override
    public EditableImpl append(CharSequence text, int start, int end) {
        int length = length();
        return replace(length, length, text, start, end);
    }

    @Override
    public EditableImpl append(char text) {
        return append(String.valueOf(text));
    }

    @Override
    public void clear() {
        replace(0, length(), "", 0, 0);
    }

    @Override
    public void clearSpans() {
        // Removing from the last index keeps the remaining indexes valid; each removal notifies
        // SpanWatchers.
        for (int i = mSpanCount - 1; i >= 0; i--) {
            removeSpan(mSpans[i]);
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Null is refused; an empty array turns filtering off.
        if (filters == null) {
            throw new IllegalArgumentException();
        }
        mFilters = filters;
    }

    @Override
    public InputFilter[] getFilters() {
        return mFilters;
    }

    // ------------------------------------------------------------ spans

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        setSpan(true, what, start, end, flags);
    }

    /**
     * Sets the span; send says whether SpanWatchers on the text hear of it.
     */
    public void setSpan(boolean send, Object what, int start, int end, int flags) {
        // Ranges are checked as text offsets and stored as buffer positions.
        checkRange("setSpan", start, end);
        int bstart = toBuffer(start);
        int bend = toBuffer(end);
        for (int i = 0; i < mSpanCount; i++) {
            // A span already present is updated in place and keeps its index; watchers over the
            // union of its old and new ranges get onSpanChanged.
            if (mSpans[i] == what) {
                int ost = toText(mSpanStarts[i]);
                int oen = toText(mSpanEnds[i]);
                mSpanStarts[i] = bstart;
                mSpanEnds[i] = bend;
                mSpanFlags[i] = flags;
                if (send) {
                    for (SpanWatcher w : getSpans(Math.min(ost, start), Math.max(oen, end), SpanWatcher.class)) {
                        w.onSpanChanged(this, what, ost, oen, start, end);
                    }
                }
                return;
            }
        }
        // The arrays grow before the last slot is used, to 2 * count + 2: with four slots and
        // three spans they grow to eight.
        if (mSpanCount + 1 >= mSpans.length) {
            int newsize = mSpanCount * 2 + 2;
            Object[] newspans = new Object[newsize];
            int[] newstarts = new int[newsize];
            int[] newends = new int[newsize];
            int[] newflags = new int[newsize];
            System.arraycopy(mSpans, 0, newspans, 0, mSpanCount);
            System.arraycopy(mSpanStarts, 0, newstarts, 0, mSpanCount);
            System.arraycopy(mSpanEnds, 0, newends, 0, mSpanCount);
            System.arraycopy(mSpanFlags, 0, newflags, 0, mSpanCount);
            mSpans = newspans;
            mSpanStarts = newstarts;
            mSpanEnds = newends;
            mSpanFlags = newflags;
        }
        mSpans[mSpanCount] = what;
        mSpanStarts[mSpanCount] = bstart;
        mSpanEnds[mSpanCount] = bend;
        mSpanFlags[mSpanCount] = flags;
        mSpanCount++;
        // Watchers are looked up after the span is stored, so a SpanWatcher added over its own
        // range hears of itself.
        if (send) {
            for (SpanWatcher w : getSpans(start, end, SpanWatcher.class)) {
                w.onSpanAdded(this, what, start, end);
            }
        }
    }

    @Override
    public void removeSpan(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                int ostart = toText(mSpanStarts[i]);
                int oend = toText(mSpanEnds[i]);
                int count = mSpanCount - (i + 1);
                System.arraycopy(mSpans, i + 1, mSpans, i, count);
                System.arraycopy(mSpanStarts, i + 1, mSpanStarts, i, count);
                System.arraycopy(mSpanEnds, i + 1, mSpanEnds, i, count);
                System.arraycopy(mSpanFlags, i + 1, mSpanFlags, i, count);
                mSpanCount--;
                mSpans[mSpanCount] = null;
                // Watchers are looked up after removal over the span's last range, so a removed
                // SpanWatcher does not hear of its own removal.
                for (SpanWatcher w : getSpans(ostart, oend, SpanWatcher.class)) {
                    w.onSpanRemoved(this, what, ostart, oend);
                }
                return;
            }
        }
    }

    @Override
    public int getSpanStart(Object what) {
        // -1 means the span is not attached; change relies on this to skip spans the text already
        // holds.
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                return toText(mSpanStarts[i]);
            }
        }
        return -1;
    }

    @Override
    public int getSpanEnd(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                return toText(mSpanEnds[i]);
            }
        }
        return -1;
    }

    @Override
    public int getSpanFlags(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                return mSpanFlags[i];
            }
        }
        return 0;
    }

    /**
     * Spans of the kind that overlap queryStart..queryEnd; an empty span counts when it sits
     * inside the range, and a span touching the range only at an end does not count unless the
     * range or the span is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        if (kind == null) {
            kind = (Class<T>) Object.class;
        }
        int count = 0;
        Object[] found = new Object[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            int spanStart = toText(mSpanStarts[i]);
            int spanEnd = toText(mSpanEnds[i]);
            // With a query of 5..8, a span 2..5 is skipped because it only touches the range,
            // while an empty span at 5 is kept; a span 2..5 is also kept for an empty query 5..5.
            if (spanStart > queryEnd || spanEnd < queryStart) {
                continue;
            }
            if (spanStart != spanEnd && queryStart != queryEnd) {
                if (spanStart == queryEnd || spanEnd == queryStart) {
                    continue;
                }
            }
            if (!kind.isInstance(mSpans[i])) {
                continue;
            }
            found[count++] = mSpans[i];
        }
        // The result array has the runtime type kind so callers can use it as T[]; its order is
        // insertion order.
        T[] ret = (T[]) Array.newInstance(kind, count);
        System.arraycopy(found, 0, ret, 0, count);
        return ret;
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class kind) {
        if (kind == null) {
            kind = Object.class;
        }
        // Narrows limit to the nearest span start or end strictly after start: spans 3..7 and
        // 5..9, searched from 4 with limit 10, give 5.
        for (int i = 0; i < mSpanCount; i++) {
            int st = toText(mSpanStarts[i]);
            int en = toText(mSpanEnds[i]);
            if (st > start && st < limit && kind.isInstance(mSpans[i])) {
                limit = st;
            }
            if (en > start && en < limit && kind.isInstance(mSpans[i])) {
                limit = en;
            }
        }
        return limit;
    }

    @Override
    public Object clone() {
        // The copy carries all spans except NoCopySpan ones, but not the input filters.
        return new EditableImpl(this);
    }
}
