/*
 * Gathers in one interface every view call the editor makes on its text target: reading and
 * changing text and selection, styling, focus, touch and the input connection, and attaching
 * listeners. Two nested callback interfaces carry events back out, one for text, selection, scroll
 * and mode changes and one for clicks, while PositionInfo carries where a character sits.
 */
package com.elnovex.freeinputeditor.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The text the free-input editor writes into: a plain edit text view or an ink browser text block.
 */
public interface EditableText {

    /**
     * Listener handed to setEditableTextListener; onTextChanged has the start, before and count
     * parameters of TextWatcher.onTextChanged, and onToSelectionMode and onToNormalMode report
     * switches between the two modes.
     */
    interface EditableTextListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onSelectionChanged(int selStart, int selEnd);

        void onScrollChanged(int horiz, int vert);

        void onToSelectionMode();

        void onToNormalMode();
    }

    /**
     * Listener handed to setClickEventistener, with one callback for each kind of click it
     * reports.
     */
    interface ClickEventListener {
        void onSideKeyClicked();

        void onPenClicked();

        void onFiguerClicked();
    }

    /**
     * Top left of the character at an offset and the line height there.
     */
    class PositionInfo {
        /**
         * The three fields are public and not final, so any holder of an instance can change them
         * after construction.
         */
        public int topX;
        public int topY;
        public int height;

        public PositionInfo(int topX, int topY, int height) {
            this.topX = topX;
            this.topY = topY;
            this.height = height;
        }
    }

    Editable getText();

    boolean requestFocusFromTouch();

    InputConnection onCreateInputConnection(EditorInfo outAttrs);

    void setEditableTextListener(EditableTextListener editableTextListener);

    View getShowView();

    void setId(int id);

    void setTextSize(float size);

    void setFilters(InputFilter[] filters);

    void setOnKeyListener(View.OnKeyListener l);

    int getSelectionStart();

    int getSelectionEnd();

    boolean hasSelection();

    void deleteSelection();

    void setEditabkeTextHint(String hint);

    void setEditabkeTextHintTextColor(int color);

    boolean requestFocus();

    void setText(CharSequence text);

    PositionInfo getOffsetPositonInfo(int offset);

    void setTextColor(int color);

    void updateSideKeyActionPopup();

    void removeTextChangedListener(TextWatcher watcher);

    void addTextChangedListener(TextWatcher watcher);

    void setCursorDrawableRes(int res);

    int getScrollY();

    void setPadding(int left, int top, int right, int bottom);

    void setGravity(int gravity);

    boolean onTouchEvent(MotionEvent event);

    void setOnFocusChangeListener(View.OnFocusChangeListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    int getLineCount();

    void setSelection(int start);

    void selectAll();

    void setClickEventistener(ClickEventListener l);

    void delete(int pos);
}
