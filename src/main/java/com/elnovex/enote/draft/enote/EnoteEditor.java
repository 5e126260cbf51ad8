/*
 * Shows the draft on screen and edits it. The view holds the layout, a cursor, an eraser with an
 * auto-scroller, and a scroller for flings. Eraser-tool touches go to the eraser; all other
 * touches go through a gesture detector, where a tap moves the cursor, a long press selects one
 * character, and drags and flings scroll. Each edit reads the cursor's paragraph and offset and
 * calls pushUndo before it changes the paragraphs. afterEdit then marks the draft modified, puts
 * the cursor at the position the edit returned, and sends the new word and line counts to the
 * listener. Undo and redo swap whole-document snapshots of every paragraph's text and stroke rows
 * plus the cursor.
 */
package com.elnovex.enote.draft.enote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.enote.draft.function.selection.SelectionBar;
import com.elnovex.enote.draft.util.EnoteSelectionUtil;
import com.elnovex.enote.draft.util.Log;
import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.ParagraphPosition;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The draft page: shows the paragraphs with the cursor, takes what the input writes at the
 * cursor, and edits the document (delete, selection actions, search, undo/redo). Modes: 0 shows
 * the text, 1 the handwriting, 2 both.
 */
public class EnoteEditor extends View implements EditCursor.CursorChangeListener {
    private static final String TAG = "EnoteEditor";
    /**
     * At most 30 undo snapshots are kept; the push that makes 31 drops the oldest.
     */
    private static final int MAX_UNDO = 30;

    public interface EnoteListener {
        void onClick(View v, int x, int y);

        void onLongClick(View v, int x, int y);

        void onSideKeyClick(View v, int x, int y);

        void onCursorChange(int x, int y);

        void clickOutofRange(boolean hasMeet);

        void enoteFlingStart(int targetY, int startY);

        void enoteSelectionFinish(Point start, Point end);

        void enoteTotalWordsChange(int totalWords);

        void enoteLineChange(int line, int lines);

        void enoteSelectionStart();

        void enoteSelectionCancel();
    }

    private EnoteLayout mLayout;
    private final EditCursor mCursor;
    private final EditorEraser mEraser;
    private final EditorAutoScroller mAutoScroller;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;
    private EnoteListener mListener;
    private int mMode = 1;
    /**
     * The editor's own flag; isModified ORs it with the paragraph tree's flag.
     */
    private boolean mModified;

    private EnoteSelection mSelection;
    private SelectionBar mSelectionBar;

    private String mSearchString;
    private EnotePosition mSearchFound;

    private final LinkedList<Snapshot> mUndo = new LinkedList<Snapshot>();
    private final LinkedList<Snapshot> mRedo = new LinkedList<Snapshot>();

    public EnoteEditor(Context context) {
        this(context, null);
    }

    public EnoteEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayout = new EnoteLayout(1, 1);
        mCursor = new EditCursor(this);
        // This height comes from the 1 by 1 placeholder layout's attributes, which already carry
        // the default line height.
        mCursor.setDefaultCursorHeight((int) getLineHeight());
        mCursor.setOnCursroChangeListener(this);
        mEraser = new EditorEraser(this);
        mAutoScroller = new EditorAutoScroller(this);
        mAutoScroller.setOnAutoScrollListener(mEraser);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling, so the page halts under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                EnotePosition pos = getEnotePosition(e.getX(), e.getY());
                Paragraph p = getParagraph(pos.getIndex());
                if (p != null && p.length() > 0) {
                    // The start is clamped to the last character. Tapping past the end of a
                    // 5-character paragraph gives offset 5, and the selection becomes 4..5. An
                    // empty paragraph selects nothing, but the listener still gets the long click.
                    int start = Math.min(pos.getOffset(), p.length() - 1);
                    select(new EnotePosition(pos.getIndex(), start, pos.isFocusStroke),
                            new EnotePosition(pos.getIndex(), start + 1, pos.isFocusStroke));
                }
                if (mListener != null) {
                    mListener.onLongClick(EnoteEditor.this, (int) e.getX(), (int) e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // With 0 allowed overscroll, the new scroll is clamped to 0..getScrollRange and
                // then applied in onOverScrolled.
                overScrollBy(0, (int) dy, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a downward fling (positive vy) must lower
                // scrollY. The listener gets the fling's final and starting Y.
                mScroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, getScrollRange());
                if (mListener != null) {
                    mListener.enoteFlingStart(mScroller.getFinalY(), getScrollY());
                }
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ document

    public EnoteLayout getEnoteLayout() {
        return mLayout;
    }

    public Paragraphs getParagraphs() {
        return mLayout.getParagraphs();
    }

    public Paragraph getParagraph(int index) {
        Paragraphs p = mLayout.getParagraphs();
        // An out-of-range index gives null, and callers return early on null.
        if (index < 0 || index >= p.count()) {
            return null;
        }
        return p.getParagraph(index);
    }

    public void setEnoteListener(EnoteListener listener) {
        mListener = listener;
    }

    public EditCursor getEditorCursor() {
        return mCursor;
    }

    public SelectionBar getSelectionBar() {
        return mSelectionBar;
    }

    public int getMode() {
        return mMode;
    }

    /** Shows the document in another mode. */
    public void changeMode(int mode) {
        mMode = mode;
        // The tree gets 0 only for mode 0; modes 1 and 2 both lay it out as 1, and both put the
        // cursor on the stroke row.
        mLayout.getParagraphsNode().setMode(mode == 0 ? 0 : 1);
        mCursor.setFocusStroke(mode != 0);
        mCursor.updateCursorPosition();
        notifyInfo();
        invalidate();
    }

    /** Sets the mode the document was saved in, after loading. */
    public void setEditorLayoutMode(int mode) {
        // Same mode setup as changeMode, but the cursor is not moved, the listener is not notified
        // and no redraw is requested.
        mMode = mode;
        mLayout.getParagraphsNode().setMode(mode == 0 ? 0 : 1);
        mCursor.setFocusStroke(mode != 0);
    }

    /** Forgets the open document, for another one to load. */
    public void resetLayout() {
        mLayout.reset();
        // Snapshots describe the old document, so both stacks are emptied; the cursor goes to
        // paragraph 0, offset 0.
        mUndo.clear();
        mRedo.clear();
        mCursor.updateCursorPosition(0, 0);
        invalidate();
    }

    public boolean isModified() {
        return mModified || mLayout.getParagraphsNode().isModified();
    }

    public void setModified(boolean modified) {
        mModified = modified;
        mLayout.getParagraphsNode().setModified(modified);
    }

    public void saveFile(Context context, String path, String password) throws EnoteException {
        try {
            mLayout.saveFile(path, password);
        } catch (Exception e) {
            // Any failure, IOException or runtime, is wrapped in EnoteException with the original
            // as its cause.
            throw new EnoteException("cannot save " + path, e);
        }
    }

    // ------------------------------------------------------------------ counts

    /** The characters written, blanks not counted. */
    public int getTotalWords() {
        // Counts the non-whitespace characters of the text rows only; for example, a paragraph "ab
        // c" counts 3.
        Paragraphs p = mLayout.getParagraphs();
        int words = 0;
        for (int i = 0; i < p.count(); i++) {
            Editable text = ((ParagraphNode) p.getParagraph(i)).getTextEditable();
            for (int k = 0; k < text.length(); k++) {
                if (!Character.isWhitespace(text.charAt(k))) {
                    words++;
                }
            }
        }
        return words;
    }

    public int getTotalLines() {
        Paragraphs p = mLayout.getParagraphs();
        int lines = 0;
        for (int i = 0; i < p.count(); i++) {
            lines += lineCount(p.getParagraph(i));
        }
        return lines;
    }

    private static int lineCount(Paragraph p) {
        Layout l = ((ParagraphNode) p).getShownLayout();
        // A paragraph with no layout, or with zero lines, still counts as one line.
        return l == null ? 1 : Math.max(1, l.getLineCount());
    }

    /** The cursor's line, counting from 1 over the whole document. */
    public int getCursorLine() {
        // The line is 1, plus the lines of every paragraph before the cursor's, plus the cursor's
        // line index inside its own paragraph. Paragraphs of 2 and 3 lines with the cursor on
        // index 1 of the third give 1+2+3+1 = 7.
        Paragraphs p = mLayout.getParagraphs();
        int index = getCursorFocusParagraphIndex();
        int line = 1;
        for (int i = 0; i < index && i < p.count(); i++) {
            line += lineCount(p.getParagraph(i));
        }
        Paragraph focus = getParagraph(index);
        if (focus != null) {
            Layout l = ((ParagraphNode) focus).getShownLayout();
            if (l != null) {
                // The offset is clamped to the paragraph length before it is looked up.
                line += l.getLineForOffset(Math.min(getCursorFocusParagraphOffset(), focus.length()));
            }
        }
        return line;
    }

    public int getCursorFocusParagraphIndex() {
        Paragraph p = mCursor.getFocusParagraph();
        // With no focus paragraph, index 0 is reported.
        return p == null ? 0 : mLayout.getParagraphs().getParagraphIndex(p);
    }

    public int getCursorFocusParagraphOffset() {
        return mCursor.getFocusParagraphOffset();
    }

    public boolean getCusorIsFocusStroke() {
        return mCursor.getIsFocusStroke();
    }

    public int getDefaultCursorHeight() {
        return mCursor.getDefaultCursorHeight();
    }

    public float getLineHeight() {
        return mLayout.getAttributes().getLineHeight();
    }

    public Point getCursorBottomPoint() {
        return mCursor.getCursorBottomPoint();
    }

    private EnotePosition cursorPosition() {
        return new EnotePosition(getCursorFocusParagraphIndex(), getCursorFocusParagraphOffset(),
                getCusorIsFocusStroke());
    }

    /**
     * Runs after every edit, mode change and undo or redo, so the listener's counts stay current.
     */
    private void notifyInfo() {
        if (mListener != null) {
            mListener.enoteTotalWordsChange(getTotalWords());
            mListener.enoteLineChange(getCursorLine(), getTotalLines());
        }
    }

    // ------------------------------------------------------------------ input

    /**
     * Writes text at the cursor; strokes (one set per character, may be null) keep the
     * handwriting each character was written with. A '\n' starts a new paragraph.
     */
    public void insertText(CharSequence text, Strokes[] strokes) {
        // Empty input returns before pushUndo, so it leaves no undo step.
        if (text == null || text.length() == 0) {
            return;
        }
        // Stroke sets are attached before the text is split, so each piece carries its own
        // characters' handwriting. Stroke i goes to character i, a null entry leaves that
        // character bare, and entries past the text length are ignored.
        ParagraphEditable all = new ParagraphEditable(text.toString());
        if (strokes != null) {
            for (int i = 0; i < strokes.length && i < all.length(); i++) {
                if (strokes[i] != null) {
                    all.setSpan(new WordSpan(InkFactory.mergerStorkes(strokes[i])), i, i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        List<Editable> parts = new ArrayList<Editable>();
        int start = 0;
        String s = text.toString();
        // Splits at each '\n' and drops the newline; i reaching the length closes the last piece.
        // "ab\ncd" gives "ab" and "cd", and "ab\n" gives "ab" and an empty paragraph.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                parts.add((Editable) all.subSequence(start, i));
                start = i + 1;
            }
        }
        Paragraph p = getParagraph(getCursorFocusParagraphIndex());
        if (p == null) {
            return;
        }
        int off = Math.min(getCursorFocusParagraphOffset(), p.length());
        // The snapshot is taken only once the input and target paragraph are valid, so no-op calls
        // leave the undo stack alone.
        pushUndo();
        // The position that insert returns becomes the cursor in afterEdit.
        ParagraphPosition pos = mLayout.getParagraphs().insert(p, off, parts.toArray(new Editable[0]));
        afterEdit(pos);
    }

    /** Deletes the character before the cursor, joining with the paragraph above at its start. */
    public void deleteBackward() {
        int index = getCursorFocusParagraphIndex();
        Paragraph p = getParagraph(index);
        if (p == null) {
            return;
        }
        int off = Math.min(getCursorFocusParagraphOffset(), p.length());
        ParagraphPosition pos;
        // Inside a paragraph, one character is removed; at offset 0, the range from the end of the
        // previous paragraph to this start is deleted, which joins the two; at the very start of
        // the document nothing happens.
        if (off > 0) {
            pushUndo();
            pos = mLayout.getParagraphs().delete(p, off - 1, p, off);
        } else if (index > 0) {
            Paragraph prev = getParagraph(index - 1);
            pushUndo();
            pos = mLayout.getParagraphs().delete(prev, prev.length(), p, 0);
        } else {
            return;
        }
        afterEdit(pos);
    }

    /** Deletes from one position to another (in either order), as the eraser does. */
    public void doDeleteContent(EnotePosition a, EnotePosition b) {
        // Positions are put in document order so delete always gets the earlier one first.
        if (EnoteSelectionUtil.comparePosition(this, a, b) > 0) {
            EnotePosition t = a;
            a = b;
            b = t;
        }
        Paragraph p1 = getParagraph(a.getIndex());
        Paragraph p2 = getParagraph(b.getIndex());
        if (p1 == null || p2 == null) {
            return;
        }
        pushUndo();
        // Both offsets are clamped to their paragraph lengths.
        ParagraphPosition pos = mLayout.getParagraphs().delete(p1, Math.min(a.getOffset(), p1.length()),
                p2, Math.min(b.getOffset(), p2.length()));
        afterEdit(pos);
    }

    private void afterEdit(ParagraphPosition pos) {
        setModified(true);
        ((ParagraphsNode) mLayout.getParagraphs()).updateViewRange();
        if (pos != null && pos.getParagraph() != null) {
            // The index is looked up from the returned paragraph because inserts and joins shift
            // paragraph indexes; a negative offset becomes 0.
            mCursor.updateCursorPosition(mLayout.getParagraphs().getParagraphIndex(pos.getParagraph()),
                    Math.max(0, pos.getOffset()));
        }
        mCursor.postCursorChange();
        notifyInfo();
        invalidate();
    }

    public void doInsertPicAction(Bitmap bitmap) {
        Log.w(TAG, "pictures are not laid out in drafts of this build");
    }

    // ------------------------------------------------------------------ undo / redo

    private static class Snapshot {
        /**
         * Each entry is a pair: index 0 holds the text row and index 1 the stroke row; restore
         * reads them in that order.
         */
        final Peditable[][] paragraphs;
        final EnotePosition cursor;

        Snapshot(Peditable[][] paragraphs, EnotePosition cursor) {
            this.paragraphs = paragraphs;
            this.cursor = cursor;
        }
    }

    private Snapshot snapshot() {
        Paragraphs p = mLayout.getParagraphs();
        Peditable[][] copy = new Peditable[p.count()][];
        for (int i = 0; i < p.count(); i++) {
            ParagraphNode n = (ParagraphNode) p.getParagraph(i);
            copy[i] = new Peditable[] {new ParagraphEditable(n.getTextEditable()),
                    new ParagraphEditable(n.getStrokeEditable())};
        }
        return new Snapshot(copy, cursorPosition());
    }

    private void pushUndo() {
        // push adds at the head, so removeLast drops the oldest. Any new edit clears the redo
        // stack.
        mUndo.push(snapshot());
        if (mUndo.size() > MAX_UNDO) {
            mUndo.removeLast();
        }
        mRedo.clear();
    }

    private void restore(Snapshot s) {
        ParagraphsNode node = mLayout.getParagraphsNode();
        // Empties the tree from the end and rebuilds it from the snapshot pairs in the tree's
        // current mode.
        while (node.count() > 0) {
            node.removeParagraph(node.count() - 1);
        }
        for (Peditable[] e : s.paragraphs) {
            ParagraphNode p = new ParagraphNode();
            p.setEditable(new ParagraphEditable(e[0]), new ParagraphEditable(e[1]));
            node.addParagraph(p);
            p.setMode(node.getMode());
        }
        // A restored document counts as modified, even when it matches the saved file.
        setModified(true);
        node.updateViewRange();
        mCursor.updateCursorPosition(s.cursor);
        notifyInfo();
        invalidate();
    }

    public boolean canUndo() {
        return !mUndo.isEmpty();
    }

    public void undo() {
        if (mUndo.isEmpty()) {
            return;
        }
        // The current state goes on the redo stack before restoring, and redo does the reverse.
        // Neither one calls pushUndo, so undoing does not clear redo.
        mRedo.push(snapshot());
        restore(mUndo.pop());
    }

    public void redo() {
        if (mRedo.isEmpty()) {
            return;
        }
        mUndo.push(snapshot());
        restore(mRedo.pop());
    }

    // ------------------------------------------------------------------ selection

    public boolean isSelecting() {
        return mSelection != null;
    }

    public EnoteSelection getSelection() {
        return mSelection;
    }

    /** Selects from one position to another and shows the selection bar. */
    public void select(EnotePosition start, EnotePosition end) {
        // Start and end are put in document order first.
        if (EnoteSelectionUtil.comparePosition(this, start, end) > 0) {
            EnotePosition t = start;
            start = end;
            end = t;
        }
        mSelection = new EnoteSelection(start, end);
        if (mListener != null) {
            mListener.enoteSelectionStart();
        }
        // The bar is created on the first selection and only refreshed after that.
        if (mSelectionBar == null) {
            mSelectionBar = new SelectionBar(this, mSelection);
        } else {
            mSelectionBar.refresh(mSelection);
        }
        mSelectionBar.show();
        invalidate();
    }

    public void cancelSelection() {
        // Does nothing without a selection, so the listener gets one cancel per selection.
        if (mSelection != null) {
            mSelection = null;
            if (mSelectionBar != null) {
                mSelectionBar.hide();
            }
            if (mListener != null) {
                mListener.enoteSelectionCancel();
            }
            invalidate();
        }
    }

    public void stopSelectionMode() {
        cancelSelection();
    }

    public void doCopySelectAction() {
        if (mSelection != null) {
            // The clipboard receives the selected range as an Editable array; the selection itself
            // stays in place.
            EnoteClipboard.setContent(EnoteSelectionUtil.getEditableArr(this,
                    mSelection.getStartPosition(), mSelection.getEndPosition()));
        }
    }

    public void doDeleteSelectAction() {
        if (mSelection != null) {
            doDeleteContent(mSelection.getStartPosition(), mSelection.getEndPosition());
        }
    }

    public void doCutSelectAction() {
        // Copy runs before delete, so the clipboard gets the text before it is removed.
        doCopySelectAction();
        doDeleteSelectAction();
    }

    public void doPasteSelectAction() {
        // The delete and the paste each call pushUndo, so undo has to be used twice to go back to
        // before the paste.
        doDeleteSelectAction();
        doPasteAction();
    }

    public void doPasteAction() {
        Editable[] content = EnoteClipboard.getContent();
        Paragraph p = getParagraph(getCursorFocusParagraphIndex());
        if (content == null || p == null) {
            return;
        }
        // insert gets a new array of new ParagraphEditable objects; the clipboard is not cleared,
        // so the same content can be pasted again.
        Editable[] copy = new Editable[content.length];
        for (int i = 0; i < content.length; i++) {
            copy[i] = new ParagraphEditable(content[i]);
        }
        pushUndo();
        afterEdit(mLayout.getParagraphs().insert(p, Math.min(getCursorFocusParagraphOffset(), p.length()), copy));
    }

    // ------------------------------------------------------------------ search

    /** Moves the cursor to the next (or previous) place the text occurs; false when none. */
    public boolean doSearchOne(String text, boolean next) {
        if (text == null || text.length() == 0) {
            return false;
        }
        mSearchString = text;
        Paragraphs p = mLayout.getParagraphs();
        int count = p.count();
        int index = getCursorFocusParagraphIndex();
        int offset = getCursorFocusParagraphOffset();
        // n runs from 0 to count, so the cursor's paragraph is searched twice: first from the
        // cursor, and again in full after the wrap. With 3 paragraphs and the cursor in paragraph
        // 1, forward order is 1, 2, 0, 1 and backward order is 1, 0, 2, 1.
        for (int n = 0; n <= count; n++) {
            int i = next ? (index + n) % count : (index - n + count) % count;
            String t = ((ParagraphNode) p.getParagraph(i)).getTextEditable().toString();
            int found;
            if (next) {
                // The first forward search starts at the cursor; since a hit puts the cursor at
                // the end of the match, the next call finds the following match.
                found = t.indexOf(text, n == 0 ? offset : 0);
            } else {
                // A backward search in the cursor's paragraph needs a match that starts at least
                // len+1 before the cursor. With "ab" found at 4, the cursor is at 6, fromIndex is
                // 6-2-1 = 3, so that match is skipped. A negative fromIndex makes lastIndexOf
                // return -1.
                found = n == 0 ? t.lastIndexOf(text, offset - text.length() - 1) : t.lastIndexOf(text);
            }
            if (found >= 0) {
                // mSearchFound keeps the start of the match, while the cursor moves to its end.
                mSearchFound = new EnotePosition(i, found, getCusorIsFocusStroke());
                mCursor.updateCursorPosition(i, found + text.length());
                mCursor.postCursorChange();
                invalidate();
                return true;
            }
        }
        mSearchFound = null;
        return false;
    }

    public EnotePosition getSearchFound() {
        return mSearchFound;
    }

    public void cancelSearch() {
        mSearchString = null;
        mSearchFound = null;
    }

    // ------------------------------------------------------------------ view

    /** The document position under a point of the view. */
    public EnotePosition getEnotePosition(float x, float y) {
        ParagraphsNode node = mLayout.getParagraphsNode();
        // Padding is subtracted to get content coordinates, and the scroll is passed separately.
        Paragraph p = node.getFocusParagraph(x - getPaddingLeft(), y - getPaddingTop(), getScrollY());
        if (p == null) {
            // A point over no paragraph maps to paragraph 0, offset 0.
            return new EnotePosition(0, 0, getCusorIsFocusStroke());
        }
        int index = node.getParagraphIndex(p);
        Layout l = ((ParagraphNode) p).getShownLayout();
        int offset = 0;
        if (l != null) {
            // This converts y into the paragraph's own coordinates. With y 120, top padding 20,
            // scroll 300 and a paragraph offset of 350, py is 50.
            float py = y - getPaddingTop() + getScrollY() - p.getOffset();
            int line = l.getLineForVertical((int) py);
            offset = l.getOffsetForHorizontal(line, x - getPaddingLeft());
        }
        return new EnotePosition(index, offset, getCusorIsFocusStroke());
    }

    private void onTap(MotionEvent e) {
        EnotePosition pos = getEnotePosition(e.getX(), e.getY());
        // A tap below the bottom of the content still moves the cursor, but the listener is told
        // the click was out of range.
        boolean inText = e.getY() - getPaddingTop() + getScrollY() <= mLayout.getParagraphsNode().getHeight();
        mCursor.updateCursorPosition(pos.getIndex(), pos.getOffset());
        if (mListener != null) {
            Point b = mCursor.getCursorBottomPoint();
            mListener.onClick(this, b.x, b.y);
            mListener.clickOutofRange(!inText);
            mListener.enoteLineChange(getCursorLine(), getTotalLines());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked. Eraser events never reach the gesture
        // detector, and auto-scroll runs only while the eraser moves.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
            EnotePosition pos = getEnotePosition(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mEraser.start(pos);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mAutoScroller.scroll(event.getX(), event.getY());
                    mEraser.move(pos);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mAutoScroller.stop();
                    mEraser.stop(pos);
                    break;
            }
            return true;
        }
        return mGesture.onTouchEvent(event);
    }

    @Override
    public void onCursorChange(int x, int y) {
        if (mListener != null) {
            mListener.onCursorChange(x, y);
        }
    }

    public int getScrollRange() {
        int content = (int) mLayout.getParagraphsNode().getHeight();
        // The scroll range is the content height minus the inner view height, never below 0.
        // Content 2000 in a 1000-pixel view with 20-pixel top and bottom padding gives 1040.
        return Math.max(0, content - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the already clamped scroll passed in by overScrollBy.
        scrollTo(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while a fling or smooth scroll is active, and stops once the scroller
        // has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout gets the size inside the padding, and the cursor is placed again against the
        // new line breaks.
        mLayout.setLayoutSize(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        mCursor.updateCursorPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ParagraphsNode node = mLayout.getParagraphsNode();
        // The tree gets the current scroll and updates its view range on every draw.
        node.setScrollOffset(getScrollY());
        node.updateViewRange();
        canvas.save();
        // Adding getScrollY cancels the scroll shift View applies before onDraw, so the tree draws
        // using its own scroll offset, and the eraser background shares that space.
        canvas.translate(getPaddingLeft(), getPaddingTop() + getScrollY());
        mEraser.drawBackground(canvas);
        node.primitivePaint(canvas);
        canvas.restore();
        canvas.save();
        // Padding only: the cursor and eraser foreground keep View's scroll shift.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mCursor.draw(canvas);
        mEraser.drawForeground(canvas);
        canvas.restore();
    }
}
