package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.elnovex.freeinputeditor.FreeInputEditText;

import java.util.Arrays;

/**
 * The free-input editor of the analysis screen. Besides handwriting, it offers the recogniser's
 * candidates of an analysed character; choosing one replaces that character and is reported to
 * the listener.
 */
public class NoteFreeInputEditText extends FreeInputEditText {
    private OnSelectAnalyzerTextCandidateListener onSelectAnalyzerTextCandidateListener;
    /** The characters the offered candidates replace; begin < 0 when none are offered. */
    private int candidateBegin = -1;
    private int candidateEnd = -1;

    public NoteFreeInputEditText(Context context) {
        super(context);
    }

    public NoteFreeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectAnalyzerTextCandidateListener(OnSelectAnalyzerTextCandidateListener l) {
        onSelectAnalyzerTextCandidateListener = l;
    }

    /** Offers the candidates of the analysed characters begin..end (end exclusive). */
    public void showAnalyzerCandidates(int begin, int end, String[] candidates) {
        candidateBegin = begin;
        candidateEnd = end;
        setCandidateData(Arrays.asList(candidates), true, true);
    }

    @Override
    public void selectCandidate(String candidate, boolean refreshReadyCandidates) {
        if (candidateBegin < 0) {
            super.selectCandidate(candidate, refreshReadyCandidates);
            return;
        }
        int begin = candidateBegin;
        int end = candidateEnd;
        candidateBegin = candidateEnd = -1;
        if (onSelectAnalyzerTextCandidateListener != null) {
            onSelectAnalyzerTextCandidateListener.selectAnalyzerText(begin, end, candidate);
        }
        Editable text = getEditText().getText();
        text.delete(begin, end);
        text.insert(begin, candidate);
        hideCandidateWindow();
    }

    public interface OnSelectAnalyzerTextCandidateListener {
        void selectAnalyzerText(int begin, int end, String newString);
    }
}
