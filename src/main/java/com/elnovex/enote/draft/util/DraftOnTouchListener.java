package com.elnovex.enote.draft.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that the handwriting input can switch off while it is recognising.
 */
public abstract class DraftOnTouchListener implements View.OnTouchListener {

    private static volatile boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return sEnable && onNormalTouch(v, event);
    }

    public abstract boolean onNormalTouch(View v, MotionEvent event);
}
