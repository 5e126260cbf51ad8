/*
 * Fills the candidate list from the current selection and writes a picked candidate back into the
 * draft. refreshView gets the selection's editables from EnoteSelectionUtil. It offers the
 * selected text as the single candidate only when they come back as one non-empty editable, and
 * isEnableCandidate reports whether there is one. A click replaces the range between the start and
 * end positions with the candidate, marks the draft modified and cancels the selection. The
 * recognizer hooks do nothing.
 */
package com.elnovex.enote.draft.function.selection.candidate;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.enote.draft.enote.EnoteSelection;
import com.elnovex.enote.draft.util.EnoteSelectionUtil;
import com.elnovex.enote.draft.widget.AbsCandidateView;
import com.elnovex.pennable.enote.content.Paragraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection bar's candidates: other readings for the selected text; picking one replaces the
 * selection with it.
 */
public class SelectionCandidateView extends AbsCandidateView {
    /**
     * True only when the last refreshView produced a candidate; clearRes sets it back to false.
     */
    private boolean mEnableCandidate;

    public SelectionCandidateView(Context context) {
        super(context);
    }

    public SelectionCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The recognition service is reached through the handwriting input; nothing to start here. */
    public static void initRecognizer(Context context) {
    }

    public static void disposeRecognizer() {
    }

    public boolean isEnableCandidate() {
        return mEnableCandidate;
    }

    public void refreshView(EnoteEditor editor, EnoteSelection selection) {
        setEditor(editor);
        Editable[] arr = EnoteSelectionUtil.getEditableArr(editor, selection.getStartPosition(),
                selection.getEndPosition());
        List<String> list = new ArrayList<String>();
        // A selection that comes back as more than one editable, or as an empty one, gives no
        // candidate; for example, an array of length 2 leaves the list empty.
        if (arr != null && arr.length == 1 && arr[0].length() > 0) {
            list.add(arr[0].toString());
        }
        mEnableCandidate = !list.isEmpty();
        // No stroke data goes with the candidates. The positions are kept so that a click can tell
        // which range to replace.
        setCandidateData(list, (com.elnovex.pennable.content.ink.Strokes[][]) null,
                selection.getStartPosition(), selection.getEndPosition());
    }

    public void clearRes() {
        mEnableCandidate = false;
        clearCandidateData();
    }

    @Override
    public void onCandidateButtonClick(EnotePosition startPosition, EnotePosition endPosition,
            Editable editable) {
        Paragraph p1 = mEditor.getParagraph(startPosition.getIndex());
        Paragraph p2 = mEditor.getParagraph(endPosition.getIndex());
        // If either paragraph is no longer in the editor, the click ends with nothing changed.
        if (p1 == null || p2 == null) {
            return;
        }
        // The start and end offsets may lie in different paragraphs; the whole range between them
        // is replaced by the one editable.
        mEditor.getParagraphs().replace(p1, startPosition.getOffset(), p2, endPosition.getOffset(),
                new Editable[] {editable});
        mEditor.setModified(true);
        mEditor.cancelSelection();
    }
}
