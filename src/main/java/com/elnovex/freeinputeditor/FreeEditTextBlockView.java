/*
 * Carries out text-block editing for an InkBrowser. It is not a View: it resolves the browser's
 * TextBlockInputUI on each call, and each text operation does nothing until setFreeEditView has
 * supplied a browser that provides that UI. It tracks touch timing and movement to tell short from
 * long clicks, and in selection mode it routes touches to the UI's stylus handler. Selection mode
 * is entered explicitly and reported to an OnTextSelectModeListener, with a lazily built action
 * bar for copy, cut and paste.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.freeinputeditor.textblockcomponent.TextBlockSelectionActionModeBar;
import com.elnovex.widget.InkBrowser;
import com.elnovex.widget.ui.TextBlockInputUI;

/**
 * Text editing on the text block of an ink browser for the free-input block editor: cursor
 * placement, word selection mode, copy/cut/paste and deletion, through the browser's
 * TextBlockInputUI.
 */
public class FreeEditTextBlockView {

    public interface OnTextSelectModeListener {
        void onSelectMode(boolean selected);
    }

    /**
     * Cursor position: a is the cursor's bottom y, b its height, c its x.
     */
    public static class CursorInfo {
        /**
         * Filled by getCursorPositonInfo from the UI's cursor top and bottom points.
         */
        public int a;
        public int b;
        public int c;

        public CursorInfo(int a, int b, int c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    /** Set while a pen gesture is drawing strokes rather than editing text. */
    public boolean isScrawlPen;

    private final Context context;
    private InkBrowser inkBrowser;
    private OnTextSelectModeListener selectModeListener;
    private TextBlockSelectionActionModeBar actionModeBar;
    private boolean selectionMode;
    /**
     * Gate for cancelSelected; it has no effect on entering selection mode.
     */
    private boolean selectionChangeEnabled;
    /**
     * Set by track: the time and place of the last down, and whether the last up was a short
     * click.
     */
    private long downTime;
    private float downX;
    private float downY;
    private boolean shortClick;

    public FreeEditTextBlockView(Context context) {
        this.context = context;
    }

    /**
     * The attributes and style are ignored; only the context is kept.
     */
    public FreeEditTextBlockView(Context context, AttributeSet attrs) {
        this(context);
    }

    public FreeEditTextBlockView(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public void setFreeEditView(InkBrowser inkBrowser) {
        this.inkBrowser = inkBrowser;
    }

    public InkBrowser getShowView() {
        return inkBrowser;
    }

    public void setTextOnFocusChangeListener(OnTextSelectModeListener listener) {
        this.selectModeListener = listener;
    }

    /**
     * Looked up on each call, so it follows the current browser and is null before
     * setFreeEditView.
     */
    private TextBlockInputUI ui() {
        return inkBrowser == null ? null : inkBrowser.getUI(TextBlockInputUI.class);
    }

    public boolean isSelectWord() {
        TextBlockInputUI ui = ui();
        return ui != null && ui.isSelectWord();
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * The listener hears of the mode even without a browser. The action bar is built once, reused,
     * and started only when a browser is set.
     */
    public void toSelectionMode() {
        selectionMode = true;
        if (selectModeListener != null) {
            selectModeListener.onSelectMode(true);
        }
        if (inkBrowser != null) {
            if (actionModeBar == null) {
                actionModeBar = new TextBlockSelectionActionModeBar(context,
                        R.layout.free_edit_text_block_action_bar, this);
            }
            actionModeBar.startSelectionActionMode();
        }
    }

    public void cancelSelectionMode() {
        // Only the flag and the listener change. The UI's highlight and the action bar stay as
        // they are; see cancelSelected and dismissPopup.
        selectionMode = false;
        if (selectModeListener != null) {
            selectModeListener.onSelectMode(false);
        }
    }

    /** Selection changes are allowed only between setSelection(true) and setSelection(false). */
    public void setSelection(boolean enabled) {
        selectionChangeEnabled = enabled;
    }

    public void cancelSelected() {
        TextBlockInputUI ui = ui();
        // The UI is reset only while selection changes are enabled. The flag is cleared either
        // way, and the listener is not told.
        if (selectionChangeEnabled && ui != null) {
            ui.setWordSelectionVisiable(false);
            ui.setCursorVisiable(true);
        }
        selectionMode = false;
    }

    public void dismissPopup() {
        if (actionModeBar != null && actionModeBar.isShowing()) {
            actionModeBar.dismiss();
        }
    }

    public void hidePasteButton() {
        TextBlockInputUI ui = ui();
        if (ui != null) {
            ui.hidePasteButton();
        }
    }

    public void deleteSelection() {
        TextBlockInputUI ui = ui();
        // Only acts when words are selected, so no text is removed by a bare cursor.
        if (ui != null && ui.isSelectWord()) {
            ui.deleteSelection();
        }
    }

    /** Deletes count characters before the cursor. */
    public void delete(int count) {
        TextBlockInputUI ui = ui();
        if (ui == null) {
            return;
        }
        // One deleteText per character, so a count of zero or less deletes nothing.
        for (int i = 0; i < count; i++) {
            ui.deleteText();
        }
    }

    public void copy(boolean withBreak) {
        TextBlockInputUI ui = ui();
        if (ui == null) {
            return;
        }
        // Null from the UI means nothing is selected, and the clipboard is left unchanged.
        String text = withBreak ? ui.getSelectionStringWithBreak() : ui.getSelectionString();
        if (text != null) {
            ClipBoardUtils.copy(context, text);
        }
    }

    public void cut() {
        // Copies first, since deleting first would leave nothing to copy.
        copy(false);
        deleteSelection();
    }

    public void paste() {
        TextBlockInputUI ui = ui();
        if (ui == null) {
            return;
        }
        // The selection is replaced even if the clipboard turns out to be empty.
        if (ui.isSelectWord()) {
            ui.deleteSelection();
        }
        String text = ClipBoardUtils.paste(context);
        if (text != null) {
            ui.inputText(text);
        }
    }

    public void setCursorVisiable(boolean visible) {
        TextBlockInputUI ui = ui();
        if (ui != null) {
            ui.setCursorVisiable(visible);
        }
    }

    /** Moves the cursor to the point by a finger tap on the text block. */
    public void setTextBlockCursor(float x, float y) {
        TextBlockInputUI ui = ui();
        if (ui == null) {
            return;
        }
        // Builds a down and an up at the same time and place, so the UI treats them as a finger
        // tap. Both are recycled afterwards because obtain takes them from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        ui.onFingerTouch(down);
        ui.onFingerTouch(up);
        down.recycle();
        up.recycle();
    }

    /** A long pen press on the text selects all its words. */
    public void doShowLongPenEvent(float x, float y) {
        // The cursor is placed first so the UI selects around that point. The mode is entered only
        // if a selection resulted.
        setTextBlockCursor(x, y);
        onFingleLongPress();
        if (isSelectWord()) {
            toSelectionMode();
        }
    }

    public void onFingleLongPress() {
        TextBlockInputUI ui = ui();
        if (ui != null) {
            ui.selectionAllWord();
            ui.setWordSelectionVisiable(true);
            ui.setCursorVisiable(false);
        }
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                downX = event.getX();
                downY = event.getY();
                shortClick = false;
                break;
            case MotionEvent.ACTION_UP:
                // A short click needs an up before the long-press timeout, with movement under the
                // touch slop on both axes. With a 500 ms timeout and an 8 px slop, an up after 200
                // ms and 3 px counts, but one after 600 ms does not.
                float slop = ViewConfiguration.get(context).getScaledTouchSlop();
                shortClick = event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()
                        && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop;
                break;
            default:
                break;
        }
    }

    public boolean isShortClick() {
        return shortClick;
    }

    public boolean isLongClick(MotionEvent event) {
        // Also feeds the event to track. It is true for any event after the down once the press
        // has lasted the long-press timeout, however far the pointer moved.
        track(event);
        return event.getActionMasked() != MotionEvent.ACTION_DOWN
                && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout();
    }

    public boolean isInSelectStartOrEndArea(MotionEvent event) {
        TextBlockInputUI ui = ui();
        if (ui == null || ui.getSelection() == null) {
            return false;
        }
        PointF p = new PointF(event.getX(), event.getY());
        // True when the point touches the start or end handle of the current selection.
        return ui.getSelection().isIntersectStart(p) || ui.getSelection().isIntersectEnd(p);
    }

    public boolean onTextBlockTouchEvent(MotionEvent event) {
        TextBlockInputUI ui = ui();
        return ui != null && ui.handleStylusTouch(event);
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Every event is tracked, so isShortClick reflects this gesture. Outside selection mode it
        // returns false, leaving the event to the caller.
        track(event);
        if (selectionMode) {
            return onTextBlockTouchEvent(event);
        }
        return false;
    }

    public CursorInfo getCursorPositonInfo() {
        TextBlockInputUI ui = ui();
        if (ui == null) {
            return null;
        }
        PointF top = ui.getCursorTop();
        PointF bottom = ui.getCursorBottom();
        if (top == null || bottom == null) {
            return null;
        }
        // Casts truncate. Top (40,100) and bottom (40,130) give a 130, b 30 and c 40.
        return new CursorInfo((int) bottom.y, (int) (bottom.y - top.y), (int) top.x);
    }
}
