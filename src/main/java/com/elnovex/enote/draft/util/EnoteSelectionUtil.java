package com.elnovex.enote.draft.util;

import android.text.Editable;
import android.text.Layout;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out selected stretches of the draft: ordering positions, the content between two of
 * them, and the rectangles (one per line) a selection covers on the page.
 */
public class EnoteSelectionUtil {

    private EnoteSelectionUtil() {
    }

    /** The part of one paragraph a selection covers: [start, end) of paragraph index. */
    public static class SelectContent {
        public final int index;
        public final int start;
        public final int end;

        public SelectContent(int index, int start, int end) {
            this.index = index;
            this.start = start;
            this.end = end;
        }
    }

    /** The page rectangle of a selection on one line. */
    public static class SelectLine {
        private final float mStartX;
        private final float mStartY;
        private final float mEndX;
        private final float mEndY;

        public SelectLine(float startX, float startY, float endX, float endY) {
            mStartX = startX;
            mStartY = startY;
            mEndX = endX;
            mEndY = endY;
        }

        public float getStartX() {
            return mStartX;
        }

        public float getStartY() {
            return mStartY;
        }

        public float getEndX() {
            return mEndX;
        }

        public float getEndY() {
            return mEndY;
        }
    }

    /** Negative when a comes before b in the document, 0 when equal, positive after. */
    public static int comparePosition(EnoteEditor editor, EnotePosition a, EnotePosition b) {
        if (a.getIndex() != b.getIndex()) {
            return a.getIndex() < b.getIndex() ? -1 : 1;
        }
        return Integer.compare(a.getOffset(), b.getOffset());
    }

    /**
     * Puts the two positions, in document order and clamped to their paragraphs, into drawStart
     * and drawEnd; false when either is outside the document.
     */
    public static boolean fillShowingSelectPos(EnoteEditor editor, EnotePosition start,
            EnotePosition end, EnotePosition drawStart, EnotePosition drawEnd) {
        EnotePosition a = start;
        EnotePosition b = end;
        if (comparePosition(editor, a, b) > 0) {
            a = end;
            b = start;
        }
        Paragraph pa = editor.getParagraph(a.getIndex());
        Paragraph pb = editor.getParagraph(b.getIndex());
        if (pa == null || pb == null) {
            return false;
        }
        drawStart.set(a);
        drawStart.setOffset(Math.min(a.getOffset(), pa.length()));
        drawEnd.set(b);
        drawEnd.setOffset(Math.min(b.getOffset(), pb.length()));
        return true;
    }

    /** The paragraph parts between two ordered positions; null when there are none. */
    public static SelectContent[] getConent(EnoteEditor editor, EnotePosition start, EnotePosition end) {
        List<SelectContent> list = new ArrayList<SelectContent>();
        for (int i = start.getIndex(); i <= end.getIndex(); i++) {
            Paragraph p = editor.getParagraph(i);
            if (p == null) {
                return null;
            }
            int s = i == start.getIndex() ? start.getOffset() : 0;
            int e = i == end.getIndex() ? end.getOffset() : p.length();
            list.add(new SelectContent(i, Math.min(s, p.length()), Math.min(e, p.length())));
        }
        return list.isEmpty() ? null : list.toArray(new SelectContent[0]);
    }

    /** The rectangles the contents cover, one per laid-out line, in page space. */
    public static SelectLine[] getSelectLines(EnoteEditor editor, SelectContent[] contents) {
        List<SelectLine> lines = new ArrayList<SelectLine>();
        for (SelectContent c : contents) {
            ParagraphNode p = (ParagraphNode) editor.getParagraph(c.index);
            Layout l = p == null ? null : p.getShownLayout();
            if (l == null) {
                continue;
            }
            int first = l.getLineForOffset(c.start);
            int last = l.getLineForOffset(c.end);
            for (int line = first; line <= last; line++) {
                float x1 = line == first ? l.getPrimaryHorizontal(c.start) : l.getLineLeft(line);
                float x2 = line == last ? l.getPrimaryHorizontal(c.end) : l.getLineRight(line);
                lines.add(new SelectLine(x1, p.getOffset() + l.getLineTop(line), x2,
                        p.getOffset() + l.getLineBottom(line)));
            }
        }
        return lines.toArray(new SelectLine[0]);
    }

    /** Copies of the content between two positions, one editable per paragraph. */
    public static Editable[] getEditableArr(EnoteEditor editor, EnotePosition start, EnotePosition end) {
        EnotePosition a = start;
        EnotePosition b = end;
        if (comparePosition(editor, a, b) > 0) {
            a = end;
            b = start;
        }
        SelectContent[] contents = getConent(editor, a, b);
        if (contents == null) {
            return null;
        }
        Editable[] result = new Editable[contents.length];
        for (int i = 0; i < contents.length; i++) {
            ParagraphNode p = (ParagraphNode) editor.getParagraph(contents[i].index);
            Editable src = a.isFocusStroke ? p.getStrokeEditable() : p.getTextEditable();
            result[i] = new ParagraphEditable(src, contents[i].start, contents[i].end);
        }
        return result;
    }
}
