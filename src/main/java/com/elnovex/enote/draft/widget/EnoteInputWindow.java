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
 * The handwriting input window that follows the cursor. When the cursor scrolls out of sight the
 * window hides itself (auto hide) and comes back when the cursor is seen again.
 */
public class EnoteInputWindow extends PopupWindow {
    private boolean mAutoHide;
    private final View mAnchor;

    public EnoteInputWindow(Context context, View anchor, View inputView, int height) {
        super(context);
        mAnchor = anchor;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout info = new LinearLayout(context);
        TextView lines = new TextView(context);
        lines.setId(R.id.line_infos);
        TextView words = new TextView(context);
        words.setId(R.id.word_infos);
        info.addView(lines);
        info.addView(words);
        content.addView(info);
        if (inputView != null) {
            content.addView(inputView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
    }

    public void showAt(int x, int y) {
        mAutoHide = false;
        if (isShowing()) {
            update(x, y, -1, -1);
        } else if (mAnchor.getWindowToken() != null) {
            showAtLocation(mAnchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public boolean isAutoHide() {
        return mAutoHide;
    }

    public void resetAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
    }

    /** Hides the window without ending the input: it may come back with the cursor. */
    public void onlyDissmiss() {
        super.dismiss();
    }
}
