package com.mivinia.call.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search box above the contact lists: a single-line input whose text changes go to the
 * registered watchers.
 */
public class SearchView extends LinearLayout {
    /** The input box itself; callers attach their own watchers to it. */
    public final EditText mKeyWordView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mKeyWordView = new EditText(context);
        mKeyWordView.setSingleLine(true);
        mKeyWordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mKeyWordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mKeyWordView.addTextChangedListener(watcher);
    }

    public CharSequence getText() {
        return mKeyWordView.getText();
    }
}
