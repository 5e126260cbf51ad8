/*
 * Combines a text block, a full-size handwriting overlay, a control bar and a candidate bar into
 * one editor that turns pen strokes, gestures and button presses into edits on an InkBrowser. Pen
 * events reach handwritingEventListener, which tells taps from writing: taps move the cursor or
 * trigger long-press handling, while writing goes to the recognizer. The recognizer's callbacks
 * fill the candidate bar, which is shown in a popup above the cursor or in an external container.
 * Text and keys go through an InputConnection taken from the text block's show view, so
 * setEditableText must run before any input is sent. One delayed task hides the popup five seconds
 * after a recognition result or a candidate pick, and a pen tap cancels it.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.freeinputeditor.utils.PinyinComponent;
import com.elnovex.freeinputeditor.view.CandidateBar;
import com.elnovex.freeinputeditor.view.ControlBarView;
import com.elnovex.penpanel.PenManager;
import com.elnovex.widget.InkBrowser;

import java.util.List;

/**
 * class content: a text block view, a FreeInputView and a ControlBarView.
 */
public class FreeInputEditTextBlock extends RelativeLayout implements
        FreeInputView.RecognizeCallback,
        FreeInputView.SelectedModePenCallback,
        CandidateBar.CandidateListener {
	private static final int DEFAULT_FLAG = 1;
    /**
     * Milliseconds a pen must stay within the tap slop before a tap counts as a long press;
     * onPenMove compares this with the time since lastPenTime.
     */
    private final static long LONG_PRESS_DELAY = 600;
    private final FreeEditTextBlockView textBlockView;
    private final FreeInputView handwritingView;
    private final ControlBarView controlBarView;
    /**
     * Milliseconds before the posted CheckCandidate task hides the candidate popup.
     */
    private final int candidateCheckDelay = 5000;
    /**
     * Assigned only in setupInputConnection, so it is null until setEditableText finds a show
     * view; every commit and key send goes through it.
     */
    private InputConnection inputConnection;
    private CandidateBar candidateBar;
    private PopupWindow candidateWindow;
    /**
     * True while candidates appear in this class's popup. False while an external container holds
     * the bar; then setCandidateData never opens the popup and hideCandidateWindow does nothing.
     */
    private boolean candidateEnabled = true;

    private ViewGroup candidateContainer;
    private ViewGroup controlBarContainer;
    /**
     * Extra vertical pixels added to the popup's y on every show and update.
     */
    private int candidateWindowHOffset = 0;

    private PinyinComponent pinyinComponent;

    /**
     * 触屏点击事件Listener
     */
    private TextBlockClickEventListener clickEventListener;

    /**
     * Registered on the text block's focus change in setupInputConnection; it forwards
     * selection-mode changes to onTextBlockSelectMode.
     */
    private final FreeEditTextBlockView.OnTextSelectModeListener textSelectModeListener
            = new FreeEditTextBlockView.OnTextSelectModeListener() {

        public void onSelectMode(boolean selected) {
            onTextBlockSelectMode(selected);
        }
    };

    private final ControlBarView.InputResultListener inputResultListener
            = new ControlBarView.InputResultListener() {

        public void inputTextResult(String result) {
            hideCandidateWindow();
            // Text containing a line break becomes a single Enter key-up event, and none of the
            // string is committed; other text is committed as given.
            if (result.contains("\n")) {
                sendEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
            } else {
                inputConnection.commitText(result, 0);
            }
        }

        public void inputControlResult(int result) {
            hideCandidateWindow();
            switch (result) {
                case ControlBarView.SYMBOL_BACK_ACTION:
                    // With a word selected, Back deletes the selection; otherwise it sends only a
                    // Delete key-up event.
                    if (textBlockView.isSelectWord()) {
                        textBlockView.deleteSelection();
                    } else {
                        sendEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    }

                    break;
                case ControlBarView.SYMBOL_INPUT_METHOD_ACTION:
                    showSoftInput(true);
                    break;
            }
        }

    };

    /**
     * Classifies each pen stroke as a tap or as writing by the size of its bounding box, and
     * measures hold time for long presses. Its state carries across the calls of one stroke, from
     * onStrokeStart to onStrokeEnd.
     */
    private final Scrawl.HandwritingEventListener handwritingEventListener
            = new Scrawl.AbstractHandwritingEventListener() {
        // Seven density-independent pixels, converted with the system display metrics. A stroke
        // whose bounds stay under this in both width and height is a tap.
        private final float tapSlop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7,
                Resources.getSystem().getDisplayMetrics());
        private final RectF strokeBounds = new RectF();
        private boolean isTap = false;

        // Grows the bounds with every historical point and the current point. While the bounds
        // stay under tapSlop, the stroke is a tap and the hold time is measured from lastPenTime.
        // Once the bounds exceed the slop, lastPenTime resets to now and the tap flag clears.
        // Because union never shrinks the bounds, the stroke stays non-tap from then on. For
        // example, a pen held still from 1000 ms to 1650 ms gives a pressTime of 650, which is at
        // least 600, so longPressPending is set. The method returns 50 for a tap and 2 otherwise.
        public int onPenMove(MotionEvent event) {
            int res;
            int size = event.getHistorySize();
            for (int i = 0; i < size; ++i) {
                strokeBounds.union(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            strokeBounds.union(event.getX(), event.getY());

            long pressTime = 0;
            if (strokeBounds.width() < tapSlop && strokeBounds.height() < tapSlop) {
                res = 50;
                pressTime = System.currentTimeMillis() - lastPenTime;
                isTap = true;
            } else {
                lastPenTime = System.currentTimeMillis();
                isTap = false;
                res = 2;
            }
            if (pressTime >= LONG_PRESS_DELAY && isTap) {
                longPressPending = true;
            }
            return res;
        }

        // Hides the soft keyboard and focuses the show view before writing begins, then starts the
        // bounds at the touch point and the hold timer at now.
        public int onStrokeStart(MotionEvent event) {
            showSoftInput(false);
            textBlockView.getShowView().requestFocus();
            strokeBounds.set(event.getX(), event.getY(), event.getX(), event.getY());
            // A stroke that gets no move events keeps isTap false, so its end is handed to the
            // recognizer.
            isTap = false;
            lastPenTime = System.currentTimeMillis();
            return handwritingView.onStrokeStart2(new PointF(event.getX(), event.getY()));
        }

        public int onStrokeEnd(StrokesRenderer renderer) {
            int res;
            if (isTap) {
                // A tap while strokes still await recognition ends the stroke in the handwriting
                // view with no renderer. Otherwise the tap positions the cursor at the centre of
                // the bounds and closes the popup.
                if (handwritingView.getRecognizingStrokesSize() >= 1) {
                    handwritingView.onStrokeEnd2(null);
                } else {
                    handlePenTap(strokeBounds.centerX(), strokeBounds.centerY());
                    hideCandidateWindow();
                }
                res = 1;
            } else {
                res = handwritingView.onStrokeEnd2(renderer);
            }
            return res;
        }
    };

    /**
     * Returns true for every event, so each touch delivered to the control bar is reported as
     * consumed.
     */
    private final View.OnTouchListener emptyTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Time of stroke start, refreshed on each move outside the tap slop; onPenMove measures
     * long-press hold time from it.
     */
    private long lastPenTime = 0;
    /**
     * Set by onPenMove when a tap is held at least LONG_PRESS_DELAY; only handlePenTap clears it.
     */
    private boolean longPressPending = false;

    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEFAULT_FLAG:
                    break;
            }
        }
    };

    /**
     * Each constructor builds the three child views with the arguments it received, then wires
     * them in initViews.
     */
    public FreeInputEditTextBlock(Context context) {
        super(context);

        textBlockView = new FreeEditTextBlockView(context);
        handwritingView = new FreeInputView(context);
        controlBarView = new ControlBarView(context);

        initViews(context);
    }

    public FreeInputEditTextBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        textBlockView = new FreeEditTextBlockView(context, attrs);
        handwritingView = new FreeInputView(context, attrs);
        controlBarView = new ControlBarView(context, attrs);

        initViews(context);
    }

    public FreeInputEditTextBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textBlockView = new FreeEditTextBlockView(context, attrs, defStyle);
        handwritingView = new FreeInputView(context, attrs, defStyle);
        controlBarView = new ControlBarView(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * With true, tries a normal show on the show view and falls back to a forced toggle from its
     * window when that call returns false. With false, hides the keyboard from the show view's
     * window.
     */
    public void showSoftInput(boolean flag) {
        InputMethodManager imm = (InputMethodManager) textBlockView.getShowView().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            if (!imm.showSoftInput(textBlockView.getShowView(), 0)) {
                imm.toggleSoftInputFromWindow(textBlockView.getShowView().getWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(textBlockView.getShowView().getWindowToken(), 0);
        }
    }

    public void setFingerDrawEnabled(boolean enabled) {
        handwritingView.setFingerDrawEnabled(enabled);
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space while hidden.
     */
    public void enableHandwriting(boolean enable) {
        if (enable) {
            handwritingView.setVisibility(View.VISIBLE);
        } else {
            handwritingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the candidate bar out of any earlier container and into the given one, which stops
     * popup use. With null, the bar is only detached and popup use is switched back on.
     */
    public void setCandidateViewContainer(ViewGroup container) {
        if (candidateContainer != null) {
            candidateContainer.removeView(candidateBar);
        }
        if (container != null) {
            candidateContainer = container;
            candidateEnabled = false;
            container.addView(candidateBar);
        } else {
            candidateEnabled = true;
        }
    }

    /**
     * Moves the control bar out of any earlier container and into the given one with the given
     * layout params; null only detaches it.
     */
    public void setControlBarViewContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (controlBarContainer != null) {
            controlBarContainer.removeView(controlBarView);
        }
        if (container != null) {
            controlBarContainer = container;
            container.addView(controlBarView, layoutParams);
        }
    }

    public void setCandidateWindowHOffset(int offset) {
        candidateWindowHOffset = offset;
    }

    /**
     * 转为光标选择模式在调用此接口。
     * 
     * @param event
     * @return 如果返回 true 则事件被消费，手写引擎不能处理。如果返回 false 手写引擎可以处理。
     */
    public boolean doTextModeFinglePress(MotionEvent event) {
        // The branches are checked in order. A finger long press outside selection mode places the
        // cursor, runs the long-press handling, and enters selection mode if a word got selected.
        // A short click in selection mode on ACTION_UP clears the selection with the same steps as
        // dismissPopup and moves the cursor. A short click outside selection mode hides the paste
        // button and moves the cursor, but returns false. Any other event in selection mode goes
        // to the text block's touch handling.
        boolean flag = false;
        if (isFingleLongClick(event) && !textBlockView.getSelectionMode()) {
            setTextBlockCursor(event);
            onFingleLongPress();
            if (textBlockView.isSelectWord() && !textBlockView.getSelectionMode()) {
                textBlockView.toSelectionMode();
            }
            flag = true;
        } else if (textBlockView.isShortClick() && textBlockView.getSelectionMode()
                && event.getAction() == MotionEvent.ACTION_UP) {
            textBlockView.setSelection(true);
            textBlockView.cancelSelected();
            textBlockView.setSelection(false);
            textBlockView.dismissPopup();
            setTextBlockCursor(event);
            flag = true;
        } else if (textBlockView.isShortClick() && !textBlockView.getSelectionMode()) {
            textBlockView.hidePasteButton();
            setTextBlockCursor(event);
        } else if (textBlockView.getSelectionMode()) {
            textBlockView.hidePasteButton();
            textBlockView.onTextBlockTouchEvent(event);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public void onFingleLongPress() {
        textBlockView.onFingleLongPress();
    }

    public boolean isFingleLongClick(MotionEvent event) {
        // Only pointer 0 with a finger tool type is checked, so stylus presses never count as a
        // finger long click.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            return textBlockView.isLongClick(event);
        }
        return false;
    }


    public void dismissPopup() {
        // Selection is switched on around cancelSelected and off again before the popup is
        // dismissed; doTextModeFinglePress and onSelectedModeCallback repeat these four steps.
        textBlockView.setSelection(true);
        textBlockView.cancelSelected();
        textBlockView.setSelection(false);
        textBlockView.dismissPopup();
    }

    /**
     * @see FreeEditTextBlockView
     * 
     * @param event
     */
    public void setTextBlockCursor(MotionEvent event) {
        textBlockView.setTextBlockCursor(event.getX(), event.getY());
    }

    /**
     * Shows or moves the popup above the cursor only when the popup is in use, the data comes from
     * recognition and the list is non-empty; in every other case it hides the popup. The bar is
     * refilled only for a non-empty list, so null or empty input leaves the bar's contents
     * untouched.
     */
    public void setCandidateData(List<String> candidates,
                                 boolean isRecognizedSetting,
                                 boolean shouldShowWindow,
                                 int selectedPos,
                                 boolean needWindowMask,
                                 boolean needIndent) {

        if (candidateEnabled && isRecognizedSetting &&
                candidates != null && candidates.size() > 0) {
            FreeEditTextBlockView.CursorInfo info = getCursorPosition();
            if (info != null) {
                Point cPos = getCursorPoint(info);
                if (cPos != null) {
                    showCandidateWindow(cPos.x, cPos.y);
                }
            }
        } else {
            hideCandidateWindow();
        }

        if (candidates != null && candidates.size() > 0) {
            candidateBar.setCandidateData(candidates, shouldShowWindow,
                    selectedPos, needWindowMask, needIndent);
        }
    }

    /**
     * Same as the six-argument form, but calls the bar's overload without needIndent.
     */
    public void setCandidateData(List<String> candidates,
                                 boolean isRecognizedSetting,
                                 boolean shouldShowWindow,
                                 int selectedPos,
                                 boolean needWindowMask) {

        if (candidateEnabled && isRecognizedSetting &&
                candidates != null && candidates.size() > 0) {
            FreeEditTextBlockView.CursorInfo info = getCursorPosition();
            if (info != null) {
                Point cPos = getCursorPoint(info);
                if (cPos != null) {
                    showCandidateWindow(cPos.x, cPos.y);
                }
            }
        } else {
            hideCandidateWindow();
        }

        if (candidates != null && candidates.size() > 0) {
            candidateBar.setCandidateData(candidates, shouldShowWindow,
                    selectedPos, needWindowMask);
        }
    }

    public void setCandidateData(List<String> candidates,
                                 boolean isRecognizedSetting,
                                 boolean shouldShowWindow,
                                 int selectedPos) {
        // Defaults needWindowMask to true.
        setCandidateData(candidates, isRecognizedSetting, shouldShowWindow, selectedPos, true);
    }

    public void setCandidateData(List<String> candidates,
                                 boolean isRecognizedSetting,
                                 boolean shouldShowWindow) {
        // Selects index 0 when the window should show, and -1 otherwise.
        setCandidateData(candidates, isRecognizedSetting, shouldShowWindow,
                shouldShowWindow ? 0 : -1);
    }

    public void updateCandidate(int index, String candidate) {
    }

    public void showCandidateWindow(int x, int y) {
        // Creates the popup on first use. If it is showing, it is moved, and the -1 width and
        // height keep its size; otherwise it opens at the computed window position.
        if (candidateWindow == null) {
            createCandidateWindow();
        }

        Point p = computeCandidatePosition(x, y);
        if (p != null) {
            if (candidateWindow.isShowing()) {
                candidateWindow.update(p.x, p.y + candidateWindowHOffset, -1, -1);
            } else {
                candidateWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP,
                        p.x, p.y + candidateWindowHOffset);
            }
        }
    }

    public void updateCandidateWindow(int x, int y) {
        // Does nothing unless the popup exists and is showing, so this never opens the window.
        if (candidateWindow != null && candidateWindow.isShowing()) {
            Point p = computeCandidatePosition(x, y);
            candidateWindow.update(p.x, p.y + candidateWindowHOffset, -1, -1);
        }
    }

    public void hideCandidateWindow() {
        // Skipped while an external container holds the bar; otherwise clears the bar, closes the
        // popup and resets the bar's mPredictSendItem.
        if (candidateWindow != null && candidateEnabled && candidateWindow.isShowing()) {
            candidateBar.cleanCandidate();
            candidateWindow.dismiss();
            candidateBar.mPredictSendItem = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus closes the popup.
        if (!hasFocus) {
            hideCandidateWindow();
        }
    }

    public void onCompleteRecognize(List<String> candidates, List<Strokes>[][] group) {
        // Unless the bar's mRecognizedSendItem flag is set, shows the final candidates with the
        // first one selected and restarts the five-second hide timer. The flag and the text
        // block's isScrawlPen are reset in every case, so a skip applies to one result only.
        if (!candidateBar.mRecognizedSendItem) {
            setCandidateData(candidates, true, true);

            removeCheckCandidateCallback(FreeInputEditTextBlock.this);
            checkForCandidate(FreeInputEditTextBlock.this);
        }

        candidateBar.mRecognizedSendItem = false;
        textBlockView.isScrawlPen = false;
    }

    public void onTemporaryRecognize(List<String> candidates, List<Strokes>[][] group) {
        // Interim results fill the bar with no entry selected (selectedPos -1) and leave the hide
        // timer and both flags untouched.
        if (!candidateBar.mRecognizedSendItem) {
            setCandidateData(candidates, true, false);
        }
    }

    public void onGesture(String gesture) {
        // Newline and backspace gestures each become a down and an up key event sharing one down
        // time, flagged as coming from a soft keyboard. Any other gesture, or null, only closes
        // the popup.
        hideCandidateWindow();

        long eventTime;
        long downTime;
        if (gesture != null && gesture.equals("\n")) {
            downTime = eventTime = SystemClock.uptimeMillis();
            KeyEvent keyEvent = new KeyEvent(downTime, eventTime,
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(keyEvent);
            keyEvent.recycle();

            keyEvent = new KeyEvent(downTime, SystemClock.uptimeMillis(),
                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(keyEvent);
            keyEvent.recycle();
        } else if (gesture != null && gesture.equals("\b")) {
            downTime = eventTime = SystemClock.uptimeMillis();
            KeyEvent keyEvent = new KeyEvent(downTime, eventTime,
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(keyEvent);
            keyEvent.recycle();

            keyEvent = new KeyEvent(downTime, SystemClock.uptimeMillis(),
                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(keyEvent);
            keyEvent.recycle();
        }
    }

    public void selectCandidate(String word, boolean isWordSelected) {
        // Cancels the pending hide, commits the word, then posts the hide again, so the popup
        // closes five seconds after the last pick.
        removeCheckCandidateCallback(this);
        inputConnection.commitText(word, 0);
        checkForCandidate(this);
    }

    public void deleteCandidate(int position) {
        textBlockView.delete(position);
    }

    public boolean onSelectedModeCallback(MotionEvent event) {
        // In selection mode the event is always consumed. A touch outside the selection's start or
        // end area clears the selection and moves the cursor. A touch inside that area does the
        // same only when the show view is not in selected mode and the button state is not
        // SELECTION_STATUS. Outside selection mode the event is consumed when the show view is in
        // selected mode or button-state bit 2 is set. Otherwise isScrawlPen follows the pen from
        // down to up, and false is returned.
        boolean res = false;
        textBlockView.hidePasteButton();
        if (textBlockView.getSelectionMode()) {
            if (!textBlockView.isInSelectStartOrEndArea(event)) {
                textBlockView.setSelection(true);
                textBlockView.cancelSelected();
                textBlockView.setSelection(false);
                textBlockView.dismissPopup();
                setTextBlockCursor(event);
            } else {
                if (!textBlockView.getShowView().isSelectedMode() && 
                        event.getButtonState() != PenManager.SELECTION_STATUS) {
                    textBlockView.setSelection(true);
                    textBlockView.cancelSelected();
                    textBlockView.setSelection(false);
                    textBlockView.dismissPopup();
                    setTextBlockCursor(event);
                }
            }
            res = true;
        } else {
            if (textBlockView.getShowView().isSelectedMode() || 
                    (event.getButtonState() & 2) == 2) {
                res = true;
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textBlockView.isScrawlPen = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP && textBlockView.isScrawlPen) {
                    textBlockView.isScrawlPen = false;
                }
                res = false;
            }
        }
        return res;
    }

    public void onTextBlockSelectMode(boolean selected) {
        if (controlBarView == null) {
            return;
        }
        // Entering selection closes the popup and hides the control bar; leaving it shows the
        // cursor and the control bar again.
        if (selected) {
            hideCandidateWindow();
        } else {
            textBlockView.setCursorVisiable(true);
        }
        showControlView(!selected);
    }

    public boolean isScrawlMode() {
        // Mirrors isScrawlPen, which is set on pen down outside selection mode and cleared on pen
        // up or when recognition completes.
        if (textBlockView != null) {
            return textBlockView.isScrawlPen;
        } else {
            return false;
        }
    }

    public void showControlView(boolean show) {
        if (show) {
            controlBarView.setVisibility(View.VISIBLE);
        } else {
            controlBarView.setVisibility(View.INVISIBLE);
        }
    }

    public void onAttachedToWindow() {
        // Pairs with onDetachedFromWindow: the pinyin component receives this view's context on
        // attach and releases it on detach.
        super.onAttachedToWindow();
        if (pinyinComponent != null) {
            pinyinComponent.initializeContext(getContext());
        }
    }

    public void onDetachedFromWindow() {
        // Closes the popup and releases the recognizer when the view leaves its window.
        super.onDetachedFromWindow();
        if (candidateWindow != null) {
            candidateWindow.dismiss();
        }
        handwritingView.disposeRecognizer();

        if (pinyinComponent != null) {
            pinyinComponent.uninitializeContext();
        }
    }

    public void setEditableText(InkBrowser editText) {
        // Attaches the edit view when one is given, then obtains the input connection if the text
        // block has a show view. Until that succeeds, methods that commit text or send keys have
        // no connection to use.
        if (editText != null) {
            textBlockView.setFreeEditView(editText);
        }
        if (textBlockView.getShowView() != null) {
            setupInputConnection(getContext());
        }
    }

    public boolean sendEvent(int keyAction, int keyCode) {
        // Sends one key event with the given action and code, with no matching opposite event.
        KeyEvent keyEvent = new KeyEvent(keyAction, keyCode);
        return inputConnection.sendKeyEvent(keyEvent);
    }

    public boolean onTouch(View view, MotionEvent event) {
        return textBlockView.onTouch(view, event);
    }

    private void setupInputConnection(Context context) {
        // Registers the selection-mode focus listener, then asks the show view for a new
        // connection with a fresh EditorInfo.
        textBlockView.setTextOnFocusChangeListener(textSelectModeListener);
        EditorInfo outInfo = new EditorInfo();
        inputConnection = textBlockView.getShowView().onCreateInputConnection(outInfo);
    }

    public void initViews(Context context) {
        // Adds only the handwriting view to this layout, at full size, and makes this class its
        // recognize, selection-mode and pen-event listener. The control bar is placed by
        // setControlBarViewContainer, and the candidate bar by the popup or by
        // setCandidateViewContainer.
        handwritingView.setId(-1);
        controlBarView.setId(-1);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(handwritingView, layoutParams);
        handwritingView.setRecognizeCallback(this);
        handwritingView.setSelectedModePenCallback(this);
        handwritingView.setHandwritingEventListener(handwritingEventListener);
        handwritingView.setStrokeWidth(
                context.getResources().getDimensionPixelSize(R.dimen.notepad_stroke_width));

        candidateBar = new CandidateBar(context);
        candidateBar.setCandidateListener(this);
        candidateBar.setCancelButtonVisible(true);
        controlBarView.setInputResultListener(inputResultListener);
        controlBarView.setOnTouchListener(emptyTouchListener);

        // The component from PinyinComponent.getInstance is also handed to the candidate bar, and
        // the attach and detach callbacks manage its context.
        pinyinComponent = PinyinComponent.getInstance();
        candidateBar.setPinyinService(pinyinComponent);
        candidateBar.setFreeInputEditor(this);
    }

    private void handlePenTap(float x, float y) {
        // Runs for a tap with no strokes awaiting recognition. It moves the cursor to the tap
        // point and cancels the pending hide. Then it either runs the long-press handling and
        // clears the flag, or reports a pen click to the listener if one is set.
        textBlockView.setTextBlockCursor(x, y);

        removeCheckCandidateCallback(FreeInputEditTextBlock.this);

        if (longPressPending) {
            longPressPending = false;
            textBlockView.doShowLongPenEvent(x, y);
        } else if (clickEventListener != null) {
            clickEventListener.onPenClicked();
        }
    }

    private Point getCursorPoint(FreeEditTextBlockView.CursorInfo info) {
        if (info != null) {
            // Integer arithmetic: with c 120, a 300 and b 31, b * 2 / 3 is 62 / 3 = 20, which
            // gives the point (120, 280).
            return new Point(info.c, info.a - info.b * 2 / 3);
        }
        return null;
    }

    private void createCandidateWindow() {
        candidateWindow = new PopupWindow();
        // Width and height are read only here, so later changes to this view's width do not resize
        // an existing popup.
        candidateWindow.setWidth(getCandidateWindowWidth());
        candidateWindow.setHeight(getCandidateWindowHeight());

        RelativeLayout.LayoutParams lpCandidate = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        candidateBar.setLayoutParams(lpCandidate);
        candidateWindow.setContentView(candidateBar);
    }

    private Point computeCandidatePosition(int x, int y) {
        // Converts a point in this view to window coordinates with the popup's bottom edge at y,
        // then pulls it left so its right edge does not pass this view's right edge. For example,
        // with the view at (100, 200), 500 wide, a 300-by-60 popup and the point (400, 250): px is
        // 500, which becomes 300 because 800 is greater than 600, and py is 250 − 60 + 200 = 390.
        int py = y - candidateWindow.getHeight();
        int[] location = new int[2];
        this.getLocationInWindow(location);
        int px = x + location[0];
        py += location[1];

        if (px + candidateWindow.getWidth() > location[0] + this.getWidth()) {
            px = location[0] + this.getWidth() - candidateWindow.getWidth();
        }
        return new Point(px, py);
    }

    private FreeEditTextBlockView.CursorInfo getCursorPosition() {
        return textBlockView.getCursorPositonInfo();
    }

    private int getCandidateWindowWidth() {
        // Takes the configured width capped at this view's width, but never below the minimum,
        // which wins when the two conflict. For example, 600 wanted in a view 480 wide with a
        // minimum of 320 gives 480. A view 200 wide, or 0 wide before layout, gives 320.
        int res = getContext().getResources().getDimensionPixelSize(
                R.dimen.candidate_popup_window_width);
        int resmini = getContext().getResources().getDimensionPixelSize(
                R.dimen.candidate_popup_window_mini_width);
        if (res > this.getWidth()) {
            res = this.getWidth();
        }
        if (res < resmini) {
            res = resmini;
        }
        return res;
    }

    private int getCandidateWindowHeight() {
        return getContext().getResources().getDimensionPixelSize(
                R.dimen.candidate_popup_window_height);
    }

    /**
     * Posted by checkForCandidate to close the popup once the delay has passed.
     */
    public class CheckCandidate implements Runnable {
        public void run() {
            hideCandidateWindow();
        }
    }

    private CheckCandidate checkCandidateTask;

    public void removeCheckCandidateCallback(View callBackVeiw) {
        // Removes pending runs of the single shared task from the given view's queue; it must be
        // the view the task was posted to.
        if (checkCandidateTask != null) {
            callBackVeiw.removeCallbacks(checkCandidateTask);
        }
    }

    public void checkForCandidate(View callBackVeiw) {
        // Reuses one task instance so removeCheckCandidateCallback can cancel it; callers remove
        // it before posting so only one hide is pending.
        if (checkCandidateTask == null) {
            checkCandidateTask = new CheckCandidate();
        }
        callBackVeiw.postDelayed(checkCandidateTask, candidateCheckDelay);
    }

    public void setFreeInputTextChangeListener(FreeInputTextChangeListener listener) {
    }

    public void setClickEventListener(TextBlockClickEventListener listener) {
        this.clickEventListener = listener;
    }

    /**
     * This class calls only onPenClicked, from handlePenTap.
     */
    public interface TextBlockClickEventListener {
        /**
         * 笔点击时候回调
         */
        void onPenClicked();

        /**
         * 侧键点击时候回调
         */
        void onSideKeyClicked();

        /**
         * 手指点击时候回调
         */
        void onFiguerClicked();
    }

    public interface FreeInputTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
