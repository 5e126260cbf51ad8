/*
 * Stacks a full-size HandInputView over an EnoteEditor and turns that input's callbacks into
 * edits. A final recognition result inserts the best candidate at the cursor and opens the shared
 * CandidateWindow there. Picking another candidate calls undo on the editor, then inserts the
 * picked one. The input method decides which input is in use: the free view shows only for the
 * free method while pen select is off, and the soft keyboard only for the keyboard method. The
 * separate EnoteInputWindow is closed for any method other than the window method.
 */
package com.elnovex.enote.draft.input;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteUtil;
import com.elnovex.enote.draft.widget.EnoteInputWindow;
import com.elnovex.pennable.content.ink.Strokes;

import java.util.List;

/**
 * The draft page with its handwriting input. The free input lies over the page: what is written
 * on it is recognised and goes in at the cursor, keeping each character's handwriting unless the
 * input mode is text (0). The input window is the same input in a window that follows the cursor
 * (input method 10); 11 is the free input, 12 the soft keyboard.
 */
public class EnoteInputEditor extends FrameLayout implements HandInputView.RecognizeCallback,
        HandInputView.InputResultListener {
    /**
     * Values for setInputMethod and mInputMethod.
     */
    public static final int INPUT_METHOD_WINDOW = 10;
    public static final int INPUT_METHOD_FREE = 11;
    public static final int INPUT_METHOD_KEYBOARD = 12;

    private final EnoteEditor mEditor;
    private final HandInputView mFreeInputView;
    private final EnoteInputWindow mInputWindow;
    private PopupWindow mFreeInputControlWindow;
    private Dialog mGuideDialog;
    /**
     * The free input view is added with the default visibility, which matches this starting
     * method.
     */
    private int mInputMethod = INPUT_METHOD_FREE;
    private int mInputMode = 1;
    /**
     * While true, the free input view stays hidden whatever the input method is.
     */
    private boolean mPenSelect;
    private String mWordsInfo;
    private String mLineInfo;
    private boolean mShowGuideInput;
    private boolean mShowGuideSelect;
    private boolean mShowGuideGuesture;

    public EnoteInputEditor(Context context) {
        this(context, null);
    }

    public EnoteInputEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditor = new EnoteEditor(context);
        // The editor is added first and the input view second, so the input view is drawn on top
        // and receives touches first.
        addView(mEditor, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFreeInputView = new HandInputView(context);
        mFreeInputView.setRecognizeCallback(this);
        mFreeInputView.setInputResultListener(this);
        addView(mFreeInputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The last argument is 200 dp turned into pixels; at a density of 2.0 that is 400.
        mInputWindow = new EnoteInputWindow(context, this, null,
                (int) (200 * context.getResources().getDisplayMetrics().density));
    }

    public EnoteEditor getEnoteEditor() {
        return mEditor;
    }

    public EnoteInputWindow getEnoteInputWindow() {
        return mInputWindow;
    }

    public HandInputView getFreeInputView() {
        return mFreeInputView;
    }

    // ------------------------------------------------------------------ recognition results

    @Override
    public void onCompleteRecognize(List<String> candidates, final Strokes[][] segmentStrokes) {
        // An empty or null result inserts nothing and leaves the candidate window as it is.
        if (candidates == null || candidates.isEmpty()) {
            return;
        }
        // Only the first segment group goes with the best candidate; a null or empty array inserts
        // it as plain text.
        Strokes[] strokes = segmentStrokes != null && segmentStrokes.length > 0 ? segmentStrokes[0] : null;
        // Mode 0 passes null strokes, so only the text goes in.
        mEditor.insertText(candidates.get(0), mInputMode == 0 ? null : strokes);
        CandidateWindow window = CandidateWindow.getInstance(getContext());
        window.setCandidates(candidates);
        // A picked reading takes the place of the one just written in, with its own segments.
        window.setOnCandidateSelectedListener(new CandidateWindow.OnCandidateSelectedListener() {
            @Override
            public void onCandidateSelected(int index, String candidate) {
                mEditor.undo();
                // Candidate i uses segment group i. With three candidates and two segment groups,
                // picking index 2 inserts plain text.
                mEditor.insertText(candidate, mInputMode == 0 || segmentStrokes == null
                        || index >= segmentStrokes.length ? null : segmentStrokes[index]);
            }
        });
        // The window goes at the cursor's bottom point, converted by EnoteUtil.getWindowPositon.
        Point p = EnoteUtil.getWindowPositon(mEditor, mEditor.getCursorBottomPoint());
        window.showAt(mEditor, p.x, p.y);
    }

    @Override
    public void onTemporaryRecognize(List<String> candidates, Strokes[][] segmentStrokes) {
        // Interim results only refresh the list. Nothing is inserted, the window is not opened,
        // and null empties it.
        CandidateWindow.getInstance(getContext()).setCandidates(candidates);
    }

    @Override
    public void onGesture(String gesture) {
        // Only a newline or a backspace gesture acts; any other string is ignored.
        if ("\n".equals(gesture)) {
            mEditor.insertText("\n", null);
        } else if ("\b".equals(gesture)) {
            mEditor.deleteBackward();
        }
    }

    @Override
    public void inputTextResult(String selectText, Strokes[] freeStrokes) {
        mEditor.insertText(selectText, mInputMode == 0 ? null : freeStrokes);
    }

    @Override
    public void inputButtonClicked(int buttonId) {
    }

    @Override
    public void inputControlResult(int dX, int dY) {
        // The editor scrolls by the given deltas.
        mEditor.scrollBy(dX, dY);
    }

    @Override
    public void tempInputText(String text, Strokes[] tempFreeStrokes) {
        CandidateWindow window = CandidateWindow.getInstance(getContext());
        // A null text keeps the current list rather than clearing it.
        if (text != null) {
            window.setCandidates(java.util.Collections.singletonList(text));
        }
    }

    @Override
    public void onStrokeStart() {
        // Starting a new stroke hides the candidates of the previous stretch.
        dismissCadidateWindow();
    }

    // ------------------------------------------------------------------ input method and mode

    public int getInputMethod() {
        return mInputMethod;
    }

    public void setInputMethod(int method) {
        mInputMethod = method;
        // Uses the same test as doPenSelectAction, so either call order gives the same visibility.
        mFreeInputView.setVisibility(method == INPUT_METHOD_FREE && !mPenSelect ? VISIBLE : GONE);
        // The keyboard is asked to show only for the keyboard method and to hide for every other
        // method.
        EnoteUtil.showSoftInput(mEditor, method == INPUT_METHOD_KEYBOARD);
        if (method != INPUT_METHOD_WINDOW) {
            dismissInputWindow();
        }
    }

    /** 1 keeps the handwriting of what is written, 0 keeps only its text. */
    public void setInputMode(int mode) {
        // Only 0 is checked elsewhere, so any other value keeps the strokes.
        mInputMode = mode;
    }

    public int getInputMode() {
        return mInputMode;
    }

    /** While pen select is on the pen selects on the page instead of writing. */
    public void doPenSelectAction(boolean isSelect) {
        mPenSelect = isSelect;
        mFreeInputView.setVisibility(mInputMethod == INPUT_METHOD_FREE && !isSelect ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------------ windows

    public void initFreeInputControlWindow(View controlBar, View statusBar, View infoBar) {
        mFreeInputControlWindow = new PopupWindow(getContext());
        // A view can have only one parent, so a control bar already attached elsewhere is not set,
        // and the window then has no content.
        if (controlBar != null && controlBar.getParent() == null) {
            mFreeInputControlWindow.setContentView(controlBar);
        }
    }

    public PopupWindow getFreeInputControlWindow() {
        return mFreeInputControlWindow;
    }

    public void showInputWindow(int x, int y) {
        // The window is always placed at x 0. Its y comes from the cursor's bottom point, or from
        // the y passed in when that point is null.
        Point p = EnoteUtil.getWindowPositon(mEditor, mEditor.getCursorBottomPoint());
        mInputWindow.showAt(0, p == null ? y : p.y);
    }

    public void updateInputWindow(int x, int y) {
        // Only moves a window that is already open; it never opens one.
        if (mInputWindow.isShowing()) {
            showInputWindow(x, y);
        }
    }

    public void dismissInputWindow() {
        if (mInputWindow.isShowing()) {
            mInputWindow.dismiss();
        }
    }

    /** Moves the window that is in use (input or candidates) to the cursor. */
    public void updateWindowPosition(int x, int y) {
        // For the window method the input window follows the cursor. Otherwise an open candidate
        // window is moved to the x and y passed in.
        if (mInputMethod == INPUT_METHOD_WINDOW) {
            updateInputWindow(x, y);
        } else {
            // The no-argument getInstance is used so that moving never creates a window.
            CandidateWindow window = CandidateWindow.getInstance();
            if (window != null && window.isShowing()) {
                Point p = EnoteUtil.getWindowPositon(mEditor, new Point(x, y));
                window.showAt(mEditor, p.x, p.y);
            }
        }
    }

    public void dismissCadidateWindow() {
        // As above, this never creates the window.
        CandidateWindow window = CandidateWindow.getInstance();
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void dismissGuideDialog() {
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
    }

    public void resetShowGuideInput(boolean show) {
        mShowGuideInput = show;
    }

    public void resetShowGuideSelect(boolean show) {
        mShowGuideSelect = show;
    }

    public void resetShowGuideGuesture(boolean show) {
        mShowGuideGuesture = show;
    }

    /** Scrolls so the cursor line is in the upper part of the page, above the input. */
    public void scrollCursorToUpArea() {
        Point p = mEditor.getCursorBottomPoint();
        // Scrolls only when the cursor is below the top third. With height 900, the limit is 300;
        // a cursor bottom at 1000 with scrollY 500 is 500 below the top, so the view scrolls to
        // 700. Math.max keeps the scroll from going negative.
        int upper = mEditor.getHeight() / 3;
        if (p.y - mEditor.getScrollY() > upper) {
            mEditor.scrollTo(0, Math.max(0, p.y - upper));
        }
    }

    public void setWordsInfo(String info) {
        mWordsInfo = info;
        setInfo(com.elnovex.enote.draft.R.id.word_infos, info);
    }

    public void setLineInfo(String info) {
        mLineInfo = info;
        setInfo(com.elnovex.enote.draft.R.id.line_infos, info);
    }

    private void setInfo(int id, String info) {
        // Looks the id up inside the input window's content. A missing view or one that is not a
        // TextView is skipped, but the text is still kept in the field.
        View v = mInputWindow.getContentView().findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(info);
        }
    }

    public String getWordsInfo() {
        return mWordsInfo;
    }

    public String getLineInfo() {
        return mLineInfo;
    }
}
