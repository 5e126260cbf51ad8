/*
 * A popup bar of four text buttons built in code. Each click is routed by view identity to the
 * listener and then closes the window. setActionType hides or shows three of the buttons. The
 * placement methods turn coordinates relative to a parent view into window coordinates.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnovex.enote.draft.R;

/**
 * The small window over a selection or the cursor offering delete, cut, copy and paste. Action
 * type 101 offers all four, 102 only paste.
 */
public class EnoteSelectActionWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Implemented by the editor to carry out the chosen action. One method is called per click,
     * before the window is dismissed.
     */
    public interface EnoteSelectActionListener {
        void deleteButtonClicked();

        void cutButtonClicked();

        void copyButtonClicked();

        void pasteButtonClicked();
    }

    private final TextView mDelete;
    private final TextView mCut;
    private final TextView mCopy;
    private final TextView mPaste;
    private EnoteSelectActionListener mListener;

    public EnoteSelectActionWindow(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        mDelete = button(bar, R.string.delete);
        mCut = button(bar, R.string.cut);
        mCopy = button(bar, R.string.copy);
        mPaste = button(bar, R.string.paste);
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates one text button, routes its clicks to this window and appends it to the bar, so the
     * bar order follows the constructor's call order.
     */
    private TextView button(LinearLayout bar, int text) {
        TextView tv = new TextView(bar.getContext());
        tv.setText(text);
        tv.setPadding(16, 8, 16, 8);
        tv.setOnClickListener(this);
        bar.addView(tv);
        return tv;
    }

    public void setEnoteSelectActionListener(EnoteSelectActionListener listener) {
        mListener = listener;
    }

    public void setActionType(int type) {
        // Any type other than 102, not only 101, leaves all four buttons visible, and paste is
        // never hidden.
        int others = type == 102 ? View.GONE : View.VISIBLE;
        mDelete.setVisibility(others);
        mCut.setVisibility(others);
        mCopy.setVisibility(others);
    }

    public void showInPosition(View parent, int x, int y, int gravity) {
        // Without a window token the parent is not attached and showAtLocation would fail, so
        // nothing is shown.
        if (parent.getWindowToken() == null) {
            return;
        }
        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        // x and y are relative to the parent's scrolled content: with the parent at window (0,
        // 100), x 50, y 300 and scrollY 200, the bar goes to (50, 200).
        showAtLocation(parent, Gravity.NO_GRAVITY, loc[0] + x, loc[1] + y - parent.getScrollY());
    }

    public void updatePositon(View parent, int x, int y, int gravity) {
        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        // Uses the same conversion as showInPosition; a width and height of -1 keep the current
        // size.
        update(loc[0] + x, loc[1] + y - parent.getScrollY(), -1, -1);
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and the window stays open.
        if (mListener == null) {
            return;
        }
        if (v == mDelete) {
            mListener.deleteButtonClicked();
        } else if (v == mCut) {
            mListener.cutButtonClicked();
        } else if (v == mCopy) {
            mListener.copyButtonClicked();
        } else if (v == mPaste) {
            mListener.pasteButtonClicked();
        }
        dismiss();
    }
}
