/*
 * Builds a row of three equal-width tabs from TAB_TITLES, each tagged with its index, and tracks
 * which one is selected. A click on an unselected tab marks it and passes its index to the
 * listener. setTabSelected changes only the marks, so code that already knows the mode can match
 * the row to it without a callback. The first tab is selected in the constructor, before any
 * listener can be set.
 */
package com.elnovex.enote.draft.enote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The editor's mode tabs in the action bar: handwriting, mixed, text.
 */
public class EnoteTabView extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void tabSelected(int index);
    }

    private static final String[] TAB_TITLES = {"手写", "混排", "文本"};

    private OnTabSelectedListener mListener;
    /**
     * -1 only until the constructor's select(0); after that it holds a tab index.
     */
    private int mSelected = -1;

    public EnoteTabView(Context context) {
        this(context, null);
    }

    public EnoteTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** Shows the tab as selected without telling the listener. */
    public void setTabSelected(int index) {
        select(index);
    }

    public int getSelectedTab() {
        return mSelected;
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in the constructor is the tab's index into TAB_TITLES.
        int index = (Integer) v.getTag();
        // A click on the tab already shown as selected does nothing, so the listener hears only
        // real changes.
        if (index == mSelected) {
            return;
        }
        select(index);
        if (mListener != null) {
            mListener.tabSelected(index);
        }
    }
}
