/*
 * Turns touch events into pen strokes on a StrokeBoard and shows them through its own Drawable.
 * Each gesture goes down, moves, then up or cancel. The listener is asked first at the start and
 * on each move, and can take the gesture over. A finished stroke's renderer is handed to
 * onStrokeEnd, and the board's factory is rewound for the next stroke.
 */
package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesRenderer;

/**
 * Pen writing on a view: touch events build the current stroke on a StrokeBoard, which the
 * drawable from getDrawable shows; the listener hears the stroke's start, moves and end.
 */
public class ScrawlDrawable {
    /**
     * Holds the stroke being written and its paint; the Drawable below and onTouch share it.
     */
    private final StrokeBoard board = new StrokeBoard();
    private final int layer;
    private final boolean offscreen;
    private Scrawl.HandwritingEventListener listener;
    /**
     * True once the listener has taken the current gesture. Every later event of that gesture is
     * then consumed without writing, until up or cancel resets it.
     */
    private boolean intercepted;
    private int width;
    private int height;

    /**
     * The Drawable only delegates: drawing, alpha and colour filter all go to the board and its
     * paint.
     */
    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            board.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            board.getPaint().setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            board.getPaint().setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Strokes cover only parts of the bounds, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    };

    public ScrawlDrawable(Context context, boolean offscreenDrawingEnabled, int layer) {
        this.offscreen = offscreenDrawingEnabled;
        this.layer = layer;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getLayer() {
        return layer;
    }

    public void setHandwritingEventListener(Scrawl.HandwritingEventListener l) {
        listener = l;
    }

    public void setColor(int color) {
        board.setColor(color);
    }

    public void setStrokeWidth(float width) {
        board.setWidth(width);
    }

    public void setPentip(int pentip) {
        board.setPentip(pentip);
    }

    /** The pen tip follows the tool: brush for a finger, fountain pen otherwise. */
    public void setAutoSelect() {
        board.setPentip(StrokeBoardTips.AUTO);
    }

    public void setSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    /** Handles one touch event; true when it was used for writing. */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener sees the down before the board. If it intercepts, the board never
                // starts a stroke for this gesture.
                intercepted = dispatchStrokeStart(event) == Scrawl.INTERCEPTED;
                if (intercepted) {
                    return true;
                }
                return board.onActionDown(v, event);
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    return true;
                }
                // The listener can take over mid-stroke. The partial stroke is then dropped
                // without any onStrokeEnd.
                if (dispatchPenMove(event) == Scrawl.INTERCEPTED) {
                    stopCurrentStroke();
                    // This must come after stopCurrentStroke, which resets intercepted to false.
                    intercepted = true;
                    if (v != null) {
                        v.invalidate();
                    }
                    return true;
                }
                return board.onActionMove(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (intercepted) {
                    intercepted = false;
                    return true;
                }
                // The up or cancel point is fed as a last move, so the stroke ends where the pen
                // lifted.
                if (board.isDrawing()) {
                    board.onActionMove(v, event);
                }
                // The renderer is taken before rewind empties the factory. The board is stopped
                // before the listener runs, so onStrokeEnd gets a finished stroke on an idle
                // board.
                if (!board.mFactory.isEmpty()) {
                    StrokesRenderer renderer = board.mFactory.getRenderer();
                    board.mFactory.rewind();
                    board.stopDrawing();
                    dispatchStrokeEnd(renderer);
                    if (v != null) {
                        v.invalidate();
                    }
                }
                // Also stops the board when no points were collected. Every up or cancel is
                // reported as used.
                board.stopDrawing();
                return true;
            default:
                // Other actions, such as extra pointers going down, are not handled and return
                // false.
                return false;
        }
    }

    /**
     * With no listener, each dispatch returns NOT_INTERCEPTED, so writing goes ahead.
     */
    public int dispatchStrokeStart(MotionEvent event) {
        return listener == null ? Scrawl.NOT_INTERCEPTED : listener.onStrokeStart(event);
    }

    public int dispatchPenMove(MotionEvent event) {
        return listener == null ? Scrawl.NOT_INTERCEPTED : listener.onPenMove(event);
    }

    public int dispatchStrokeEnd(StrokesRenderer renderer) {
        return listener == null ? Scrawl.NOT_INTERCEPTED : listener.onStrokeEnd(renderer);
    }

    /** Drops the stroke being written, without reporting it. */
    public void stopCurrentStroke() {
        // Unlike the end of a normal up, nothing is dispatched, so the listener never hears of
        // this stroke.
        board.stopDrawing();
        board.mFactory.rewind();
        intercepted = false;
    }

    public void clear() {
        board.clear();
    }

    /**
     * Clears the strokes and drops the listener, so no more callbacks arrive after disposal.
     */
    public void dispose() {
        clear();
        listener = null;
    }

    private static final class StrokeBoardTips {
        static final int AUTO = 3;
    }
}
