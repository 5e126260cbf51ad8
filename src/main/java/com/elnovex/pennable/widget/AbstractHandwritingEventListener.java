package com.elnovex.pennable.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A handwriting listener that leaves every decision to the canvas (returns 0); subclasses
 * override the events they handle.
 */
public abstract class AbstractHandwritingEventListener implements HandwritingEventListener {

    @Override
    public int onStrokeStart(PendingStrokes pendingStrokes, PointF point) {
        return 0;
    }

    @Override
    public int onStrokeEnd(PendingStrokes pendingStrokes) {
        return 0;
    }

    @Override
    public int onPenMove(MotionEvent event) {
        return 0;
    }
}
