package com.elnovex.enote.draft.enote;

/**
 * A place in the draft: the paragraph index, the character offset in it, and whether it is on
 * the paragraph's handwriting row or its text row. An offset at the end of a line is also the
 * start of the next one; isEndlineOffset says which of the two is meant.
 */
public class EnotePosition {
    private int mIndex;
    private int mOffset;
    public boolean isFocusStroke;
    public boolean isEndlineOffset;

    public EnotePosition() {
    }

    public EnotePosition(int index, int offset, boolean focusStroke) {
        mIndex = index;
        mOffset = offset;
        isFocusStroke = focusStroke;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setFocusStroke(boolean focusStroke) {
        isFocusStroke = focusStroke;
    }

    public void set(EnotePosition position) {
        mIndex = position.mIndex;
        mOffset = position.mOffset;
        isFocusStroke = position.isFocusStroke;
        isEndlineOffset = position.isEndlineOffset;
    }

    public boolean equals(int index, int offset) {
        return mIndex == index && mOffset == offset;
    }

    public boolean equals(EnotePosition position) {
        return position != null && mIndex == position.mIndex && mOffset == position.mOffset
                && isFocusStroke == position.isFocusStroke;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EnotePosition && equals((EnotePosition) o);
    }

    @Override
    public int hashCode() {
        return mIndex * 31 + mOffset;
    }

    @Override
    public EnotePosition clone() {
        EnotePosition p = new EnotePosition();
        p.set(this);
        return p;
    }

    @Override
    public String toString() {
        return "EnotePosition[" + mIndex + "," + mOffset + (isFocusStroke ? ",stroke" : ",text") + "]";
    }
}
