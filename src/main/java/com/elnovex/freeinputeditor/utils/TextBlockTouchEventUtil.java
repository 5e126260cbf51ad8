/*
 * Translates finger and side-key touch events on an InkBrowser into listener calls for scrolling,
 * flinging, clicks and long presses. Each gesture runs DOWN and MOVE, then ends with UP or CANCEL.
 * TouchEventParams holds the gesture's state between these events, a VelocityTracker collects
 * samples for the fling, and touchSequence numbers each gesture so a delayed long-press check from
 * an older one is ignored. Nothing happens until setTouchEventListener has been called, and events
 * with an unknown source go straight to onPenTouch.
 */
package com.elnovex.freeinputeditor.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.elnovex.widget.InkBrowser;

public class TextBlockTouchEventUtil {

    public static interface TextBlockTouchEventListener {
        boolean onScrollBy(int dx, int dy);
        void onScrollFling(int velocity);
        boolean onPenTouch(MotionEvent event);
        boolean onSideKeyTouch(MotionEvent event);
        void onSideKeyClick(MotionEvent event);
        void onFingerClick(MotionEvent event);
        void onLongClick(float x, float y);
    }

    /**
     * Posted on each DOWN with the long-press timeout; it captures touchSequence when created and
     * acts only if that is still the current gesture.
     */
    public class CheckForLongPress implements Runnable {
        private int startSequence;

        public CheckForLongPress() {
            resetSequence();
        }

        @Override
        public void run() {
            if (!params.isMoved() && params.isTouching() && startSequence == touchSequence) {
                // Marks the gesture so later moves stop being tracked and UP sends no click.
                params.setLongClick(true);
                if (listener != null) {
                    listener.onLongClick(params.getDownX(), params.getDownY());
                }
            }
        }

        public void resetSequence() {
            startSequence = touchSequence;
        }
    }

    private static final String TAG = "TouchEventUtil";
    /**
     * Static, so each constructor overwrites them with its view's scaled fling limits for all
     * instances.
     */
    private static int minFlingVelocity = 50;
    private static int maxFlingVelocity = 8000;

    private InkBrowser view;
    private TouchEventUtil.TouchEventListener listener;

    private TouchEventParams params;
    private int touchSequence;
    private Handler handler;

    private VelocityTracker velocityTracker;
    private float lastY;

    public TextBlockTouchEventUtil(InkBrowser handleView) {
        if (handleView == null) {
            Log.e(TAG, "The param handle view is null!");
            return;
        }
        this.view = handleView;
        this.params = new TouchEventParams();

        this.handler = new Handler(Looper.getMainLooper());

        this.velocityTracker = VelocityTracker.obtain();

        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public boolean touch(MotionEvent event) {
        if (listener == null) {
            return true;
        }
        if (event.getSource() == InputDevice.SOURCE_UNKNOWN) {
            return listener.onPenTouch(event);
        }
        boolean result = true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The action is compared unmasked, so only these four exact values are handled; any other
        // action only feeds the tracker and returns true.
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            view.requestFocus();
            params.down(event);
            if (params.isSideKeyDown()) {
                result = listener.onSideKeyTouch(event);
            }
            // Keeps the counter in 0..999; after 999 the next gesture is 0.
            touchSequence = (touchSequence + 1) % 1000;
            handler.postDelayed(new CheckForLongPress(),
                    ViewConfiguration.getLongPressTimeout());
            lastY = event.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            params.move(event);
            // Positive when the pointer moves up: going from y 300 to 280 gives a dy of 20.
            float dy = lastY - event.getY();
            if (view.getScrollY() + dy < 0) {
                // Clamps at the top: with scrollY 5 and dy -20, dy becomes -5, so scrolling stops
                // at 0.
                dy = -view.getScrollY();
            }
            if (!params.isSideKeyDown()) {
                // Samples are kept after an accepted scroll so the fling velocity reflects the
                // recent drag.
                listener.onScrollBy(0, (int) dy);
            }

            if (params.isMoved() && params.isSideKeyMove()) {
                result = listener.onSideKeyTouch(event);
            }
            // Updated on every move, so each step is measured from the previous event, not from
            // DOWN.
            lastY = event.getY();
            break;
        }
        case MotionEvent.ACTION_UP: {
            params.up(event);
            if (params.isSideKeyDown()) {
                result = listener.onSideKeyTouch(event);
            }
            // A click needs no long press and no movement beyond the 10 px threshold.
            if (!params.isLongClick() && !params.isMoved()) {
                if (params.isSideKeyDown()) {
                    listener.onSideKeyClick(event);
                } else {
                    listener.onFingerClick(event);
                }
            }
            if (!params.isSideKeyDown()) {
                int velocity = 0;
                // Velocity is in pixels per second, capped at maxFlingVelocity; it is negated so
                // an upward swipe, which has a negative y velocity, flings with the same sign as
                // dy.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    listener.onScrollFling(-velocity);
                }
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            // Resetting also clears touching, so a pending long-press check finds nothing to do.
            params.reset();
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            params.reset();
            break;
        }
        }
        return result;
    }

    public void setTouchEventListener(TouchEventUtil.TouchEventListener listener) {
        this.listener = listener;
    }

    public boolean isTouching() {
        return params.isTouching();
    }
}
