/*
 * Keeps one shared candidate popup, created the first time getInstance(Context) is called and
 * dropped by setNull. setCandidates rebuilds a horizontal row with one text view per candidate.
 * Tapping one reports its index and text to the listener set at that moment, then closes the
 * popup. showAt moves the popup if it is already on screen and opens it otherwise.
 */
package com.elnovex.enote.draft.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one candidate window of the editor: the readings of the last handwritten stretch, shown
 * next to the cursor so another reading can be picked.
 */
public class CandidateWindow extends PopupWindow {
    /**
     * Null until getInstance(Context) first runs, and null again after setNull.
     */
    private static CandidateWindow sInstance;

    public interface OnCandidateSelectedListener {
        void onCandidateSelected(int index, String candidate);
    }

    private final LinearLayout mList;
    private final List<String> mCandidates = new ArrayList<String>();
    private OnCandidateSelectedListener mListener;

    /**
     * Never creates the window, so it returns null when none exists yet; callers that only hide or
     * move the window use this form.
     */
    public static CandidateWindow getInstance() {
        return sInstance;
    }

    public static CandidateWindow getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CandidateWindow(context);
        }
        return sInstance;
    }

    /**
     * Dismisses before dropping the reference, because a popup still on screen could no longer be
     * closed through this class afterwards.
     */
    public static void setNull() {
        if (sInstance != null && sInstance.isShowing()) {
            sInstance.dismiss();
        }
        sInstance = null;
    }

    private CandidateWindow(Context context) {
        super(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnCandidateSelectedListener(OnCandidateSelectedListener listener) {
        mListener = listener;
    }

    public List<String> getCandidates() {
        return mCandidates;
    }

    /**
     * Both the list and the views are cleared before the null check, so null leaves the window
     * empty. Three strings give three views whose taps report indexes 0, 1 and 2.
     */
    public void setCandidates(List<String> candidates) {
        mCandidates.clear();
        mList.removeAllViews();
        if (candidates == null) {
            return;
        }
        mCandidates.addAll(candidates);
        for (int i = 0; i < candidates.size(); i++) {
            // The click listener below captures this per-view copy of the loop index.
            final int index = i;
            TextView tv = new TextView(mList.getContext());
            tv.setText(candidates.get(i));
            tv.setPadding(12, 4, 12, 4);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field and the list are read at tap time, so the latest listener
                    // and the current list are used.
                    if (mListener != null) {
                        mListener.onCandidateSelected(index, mCandidates.get(index));
                    }
                    dismiss();
                }
            });
            mList.addView(tv);
        }
    }

    public void showAt(View parent, int x, int y) {
        if (isShowing()) {
            // Width and height of -1 tell PopupWindow.update to keep the current size and change
            // only the position.
            update(x, y, -1, -1);
        } else {
            showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
    }
}
