// Stand-in for the e-ink device's pen panel service (com.elnovex.penpanel.PenManager): only the
// pen button state the apps compare MotionEvent.getButtonState() against.
package com.elnovex.penpanel;

import android.view.MotionEvent;

public class PenManager {
    /** Button state of a pen event while the side (selection) key is held. */
    public static final int SELECTION_STATUS = MotionEvent.BUTTON_SECONDARY;
}
