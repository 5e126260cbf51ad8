package com.elnovex.epen.scrawl;

import android.view.MotionEvent;

import com.elnovex.epen.StrokesRenderer;

/**
 * A pen writing surface. A HandwritingEventListener follows each stroke: its start, the pen's
 * moves and the finished stroke. A return of 1 means the listener took the event over.
 */
public interface Scrawl {

    int NOT_INTERCEPTED = 0;
    int INTERCEPTED = 1;

    public interface HandwritingEventListener {
        int onStrokeStart(MotionEvent event);

        int onPenMove(MotionEvent event);

        int onStrokeEnd(StrokesRenderer renderer);
    }

    /** Listener that takes nothing over; override the callbacks of interest. */
    public abstract static class AbstractHandwritingEventListener implements HandwritingEventListener {
        @Override
        public int onStrokeStart(MotionEvent event) {
            return NOT_INTERCEPTED;
        }

        @Override
        public int onPenMove(MotionEvent event) {
            return NOT_INTERCEPTED;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer renderer) {
            return NOT_INTERCEPTED;
        }
    }

    void setHandwritingEventListener(HandwritingEventListener l);

    void setStrokeWidth(float width);

    void clear();
}
