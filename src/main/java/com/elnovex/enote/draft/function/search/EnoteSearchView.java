/*
 * Builds a horizontal bar with an input field that takes the spare width and three buttons; the
 * bar is hidden when built. Every edit of the field reports the full text through
 * searchConditionChanged. The previous and next buttons pass the field's current text to
 * searchPrev or searchNext, and the close button calls searchCancel. With no listener set, edits
 * and clicks are ignored; the view does no searching itself.
 */
package com.elnovex.enote.draft.function.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The search bar over the draft: a field and previous / next / close buttons.
 */
public class EnoteSearchView extends LinearLayout implements View.OnClickListener {

    public interface SearchControlListener {
        void searchNext(String searchString);

        void searchPrev(String searchString);

        void searchCancel();

        void searchConditionChanged(String requestString);
    }

    private final EditText mInput;
    private final Button mPrev;
    private final Button mNext;
    private final Button mCancel;
    private SearchControlListener mListener;

    public EnoteSearchView(Context context) {
        this(context, null);
    }

    public EnoteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mPrev = button(context, "<");
        mNext = button(context, ">");
        // The buttons are added in the order they are created, so the row reads field, previous,
        // next, close.
        mCancel = button(context, "×");
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the one made by cleanInputView, so clearing the
                // field also reports an empty condition.
                if (mListener != null) {
                    mListener.searchConditionChanged(s.toString());
                }
            }
        });
        // Starts hidden; the owner must make it visible to show the bar.
        setVisibility(GONE);
    }

    private Button button(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(this);
        addView(b);
        return b;
    }

    public void setSearchControlListener(SearchControlListener listener) {
        mListener = listener;
    }

    public void cleanInputView() {
        mInput.setText("");
    }

    public EditText getInputView() {
        return mInput;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // Read at click time, so each button searches for what the field shows right now.
        String text = mInput.getText().toString();
        if (v == mNext) {
            mListener.searchNext(text);
        } else if (v == mPrev) {
            mListener.searchPrev(text);
        } else if (v == mCancel) {
            mListener.searchCancel();
        }
    }
}
