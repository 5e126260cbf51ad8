package com.lornevan.enote.notepad.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of an audio node view: the dragged view draws the shadow itself and gives its size.
 */
public class AudioDragShadowBuilder extends View.DragShadowBuilder {

    /** The view that draws its own drag shadow. */
    public interface OnDrawShadowCallback {
        void onDrawShadow(Canvas canvas);

        void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint);
    }

    /** The view that receives the drag events of the view being dragged over it. */
    public interface OnDragReceiver {
        void onStartDrag(View view);
    }

    private final OnDrawShadowCallback mCallback;

    public <T extends View & OnDrawShadowCallback> AudioDragShadowBuilder(T view) {
        super(view);
        mCallback = view;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        mCallback.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        mCallback.onDrawShadow(canvas);
    }
}
