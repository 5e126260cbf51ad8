package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Editable;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The paragraph-level spans of the draft editor: alignment, left indent and inserted images.
 */
public class SpanCollection {

    private SpanCollection() {
    }

    /** Alignment of the whole paragraph. */
    public static abstract class AbsParaAlignSpan implements AlignmentSpan, ISpan {
        private final Layout.Alignment mAlignment;

        public AbsParaAlignSpan(Layout.Alignment alignment) {
            mAlignment = alignment;
        }

        @Override
        public Layout.Alignment getAlignment() {
            return mAlignment;
        }
    }

    /** Left indent of the whole paragraph, in pixels. */
    public static abstract class AbsParaIndentSpan implements LeadingMarginSpan, ISpan {
        private final int mMargin;

        public AbsParaIndentSpan(int margin) {
            mMargin = margin;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return mMargin;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        }
    }

    /**
     * An image placed in a paragraph: the span names the picture in the document and the size it
     * is drawn at; the editable it sits in is kept so the span can be swapped once the picture
     * is loaded.
     */
    public static abstract class AbsImageSpan implements ISpan {
        private final String mName;
        private final int mWidth;
        private final int mHeight;
        private Editable mEditable;

        public AbsImageSpan(String name, int width, int height) {
            mName = name;
            mWidth = width;
            mHeight = height;
        }

        public String getName() {
            return mName;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public Editable getEditable() {
            return mEditable;
        }

        public void setEditable(Editable editable) {
            mEditable = editable;
        }

        /** A new span over the same picture, used to replace this one in its editable. */
        public abstract AbsImageSpan cloneSpan();
    }
}
