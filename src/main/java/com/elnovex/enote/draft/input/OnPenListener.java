package com.elnovex.enote.draft.input;

import android.view.MotionEvent;

/**
 * Told about pen events on the handwriting input: the pen tip writing and the pen's eraser end.
 */
public interface OnPenListener {

    void onPenWrite(MotionEvent event);

    void onPenErase(MotionEvent event);
}
