/*
 * EditText used by the free-input editor. Stylus events go to a TouchEventUtil, which calls back
 * into this view for taps, side-key and finger clicks, long presses and scrolls. All other touches
 * keep the normal EditText behaviour. A long press starts a word selection mode with drag arrows
 * and an action bar, and the mode ends when the selection collapses or focus is lost. Text,
 * selection, scroll and mode changes are forwarded to the EditableTextListener when one is set.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elnovex.freeinputeditor.component.SelectionActionModeBar;
import com.elnovex.freeinputeditor.component.SelectionArrows;
import com.elnovex.freeinputeditor.utils.TouchEventUtil;
import com.elnovex.freeinputeditor.view.EditableText;

/**
 * The plain edit text of the free-input editor. Pen touches go through TouchEventUtil (tap moves
 * the cursor, long press selects a word); finger touches are handled as in an EditText.
 */
public class EditableTextView extends EditText implements EditableText,
        TouchEventUtil.TouchEventListener, SelectionArrows.OnSelectionArrowDragListener {

    private EditableTextListener editableTextListener;
    private ClickEventListener clickEventListener;
    private TouchEventUtil touchEventUtil;
    private SelectionArrows selectionArrows;
    private SelectionActionModeBar actionModeBar;
    /**
     * True from a long press until leaveSelectionMode runs; it keeps the arrows, the action bar
     * and the listener callbacks in step.
     */
    private boolean selectionMode;

    public EditableTextView(Context context) {
        super(context);
        init();
    }

    public EditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor calls this, so the helpers exist before any touch arrives.
     */
    private void init() {
        touchEventUtil = new TouchEventUtil(this);
        touchEventUtil.setTouchEventListener(this);
        selectionArrows = new SelectionArrows(this);
        selectionArrows.setOnArrowDragListener(this);
        actionModeBar = new SelectionActionModeBar(getContext(), this);
    }

    @Override
    public void setEditableTextListener(EditableTextListener editableTextListener) {
        this.editableTextListener = editableTextListener;
    }

    @Override
    public View getShowView() {
        return this;
    }

    @Override
    public void deleteSelection() {
        // The selection start can exceed the end after a backward selection, hence min and max.
        // With no selection (-1) or a bare cursor, nothing is deleted.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start >= 0 && end > start) {
            getText().delete(start, end);
        }
    }

    @Override
    public void setEditabkeTextHint(String hint) {
        setHint(hint);
    }

    @Override
    public void setEditabkeTextHintTextColor(int color) {
        setHintTextColor(color);
    }

    /**
     * Returns null until the text is laid out. Otherwise x is the offset's horizontal position
     * plus the left compound padding, and y is its line top plus the top padding. With line top
     * 60, line bottom 90 and top padding 8, the result is y 68 and height 30.
     */
    @Override
    public PositionInfo getOffsetPositonInfo(int offset) {
        Layout layout = getLayout();
        if (layout == null || offset < 0) {
            return null;
        }
        int line = layout.getLineForOffset(offset);
        int x = (int) layout.getPrimaryHorizontal(offset) + getCompoundPaddingLeft();
        int y = layout.getLineTop(line) + getExtendedPaddingTop();
        return new PositionInfo(x, y, layout.getLineBottom(line) - layout.getLineTop(line));
    }

    @Override
    public void updateSideKeyActionPopup() {
        // Shows the action bar while text is selected and hides it for a bare cursor.
        if (hasSelection()) {
            actionModeBar.startSelectionActionMode();
        } else {
            actionModeBar.stopSelectionActionMode();
        }
    }

    @Override
    public void setCursorDrawableRes(int res) {
        // setTextCursorDrawable exists only from API 29, so older systems keep their default
        // cursor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextCursorDrawable(res);
        }
    }

    @Override
    public void setClickEventistener(ClickEventListener l) {
        clickEventListener = l;
    }

    /**
     * Deletes count characters before the cursor.
     */
    @Override
    public void delete(int count) {
        Editable text = getText();
        // The cursor is the end of the deleted range. With no cursor (-1), deletion works back
        // from the end of the text.
        int end = getSelectionStart();
        if (end < 0) {
            end = text.length();
        }
        // Clamped at 0: with the cursor at 5, count 3 deletes 2..5 and count 10 deletes 0..5.
        int start = Math.max(0, end - count);
        if (end > start) {
            text.delete(start, end);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (editableTextListener != null) {
            editableTextListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (editableTextListener != null) {
            editableTextListener.onSelectionChanged(selStart, selEnd);
        }
        // The null check covers calls made while the EditText superclass is still being built,
        // before init has run.
        if (selectionArrows != null) {
            selectionArrows.updatePosBySelection();
            // A collapsed selection ends selection mode.
            if (selStart == selEnd) {
                leaveSelectionMode();
            }
        }
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (editableTextListener != null) {
            editableTextListener.onScrollChanged(horiz, vert);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first pointer's tool is checked. Stylus events skip the EditText handling
        // entirely, so the pen cannot drag-select natively.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            return touchEventUtil.touch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScrollBy(int dx, int dy) {
        // Scrolls the view by the requested amount and always reports the scroll as done.
        scrollBy(dx, dy);
        return true;
    }

    @Override
    public void onScrollFling(int velocity) {
    }

    @Override
    public boolean onPenTouch(MotionEvent event) {
        // Only the lift of the pen acts: it takes focus, puts the cursor at the point if an offset
        // is found, and then tells the click listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (offset >= 0) {
                setSelection(offset);
            }
            if (clickEventListener != null) {
                clickEventListener.onPenClicked();
            }
        }
        // Pen events are always consumed, including down and move.
        return true;
    }

    @Override
    public boolean onSideKeyTouch(MotionEvent event) {
        return true;
    }

    @Override
    public void onSideKeyClick(MotionEvent event) {
        if (clickEventListener != null) {
            clickEventListener.onSideKeyClicked();
        }
    }

    @Override
    public void onFingerClick(MotionEvent event) {
        if (clickEventListener != null) {
            clickEventListener.onFiguerClicked();
        }
    }

    /**
     * A long press selects the word under the point and enters selection mode.
     */
    @Override
    public void onLongClick(float x, float y) {
        // Grows the selection to the run of letters and digits around the point. In "ab cd",
        // offset 4 walks back to 3 and forward to 5, selecting "cd".
        int offset = getOffsetForPosition(x, y);
        CharSequence text = getText();
        if (offset < 0 || text.length() == 0) {
            return;
        }
        // An offset past the end is clamped to the text length.
        int start = Math.min(offset, text.length());
        int end = start;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        // Between non-word characters, such as at the space of "a, b", one character is selected,
        // so a selection always exists.
        if (end == start) {
            end = Math.min(text.length(), start + 1);
        }
        setSelection(start, end);
        selectionMode = true;
        selectionArrows.show();
        actionModeBar.startSelectionActionMode();
        if (editableTextListener != null) {
            editableTextListener.onToSelectionMode();
        }
    }

    @Override
    public void onSelectionArrowDragFinish() {
        // Shows the action bar again once an arrow drag ends, for the new range.
        actionModeBar.startSelectionActionMode();
    }

    private void leaveSelectionMode() {
        // The guard makes repeated calls harmless, so onToNormalMode fires once per mode.
        if (!selectionMode) {
            return;
        }
        selectionMode = false;
        selectionArrows.dismiss();
        actionModeBar.stopSelectionActionMode();
        if (editableTextListener != null) {
            editableTextListener.onToNormalMode();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus ends selection mode, so the arrows and bar do not linger over another view.
        if (!focused) {
            leaveSelectionMode();
        }
    }
}
