package com.elnovex.pennable.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.elnovex.pennable.content.ink.Strokes;

/**
 * Told about the pen on an ink canvas. Each method returns a flag: 0 leaves the decision to the
 * canvas, 1 accepts the strokes into the document, 2 keeps them pending on screen.
 */
public interface HandwritingEventListener {

    int onStrokeStart(PendingStrokes pendingStrokes, PointF point);

    int onStrokeEnd(PendingStrokes pendingStrokes);

    int onPenMove(MotionEvent event);

    /**
     * Strokes written but not yet accepted into the document.
     */
    interface PendingStrokes {

        Strokes getStrokes();

        void remove(Strokes strokes);

        void clear();

        int size();
    }
}
