/*
 * A centered popup holding one text from a string resource, shown over the given parent view until
 * it is dismissed.
 */
package com.elnovex.enote.draft.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "saving" / "loading" note shown over the editor while a file is written or read.
 */
public class SaveLoadPopup extends PopupWindow {
    private final View mParent;

    public SaveLoadPopup(View parent, int messageId) {
        super(parent.getContext());
        mParent = parent;
        TextView tv = new TextView(parent.getContext());
        tv.setText(messageId);
        tv.setPadding(24, 16, 24, 16);
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // A parent that is not yet attached has no window token, so nothing is shown then.
        if (mParent.getWindowToken() != null) {
            showAtLocation(mParent, Gravity.CENTER, 0, 0);
        }
    }
}
