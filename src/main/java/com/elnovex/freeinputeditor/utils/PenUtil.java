package com.elnovex.freeinputeditor.utils;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class PenUtil {

    /**
     * True while the shift meta key is held with the event, or the pen's side key is pressed.
     */
    public static boolean isShiftDown(MotionEvent event) {
        if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
            return true;
        }
        return (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
    }
}
