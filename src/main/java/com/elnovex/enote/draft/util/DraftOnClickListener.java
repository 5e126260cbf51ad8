package com.elnovex.enote.draft.util;

import android.view.View;

/**
 * A click listener that the handwriting input can switch off while it is recognising, so a pen
 * touch on a button does not count as a click.
 */
public abstract class DraftOnClickListener implements View.OnClickListener {

    private static volatile boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    @Override
    public final void onClick(View v) {
        if (sEnable) {
            onNormalClick(v);
        }
    }

    public abstract void onNormalClick(View v);
}
