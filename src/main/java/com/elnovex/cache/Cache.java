package com.elnovex.cache;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.util.Disposable;

/**
 * A bitmap cache of the drawn document. Dirty regions are redrawn into the cache through the
 * callback's onDraw, and the callback's onInvalidate tells the view what to repaint.
 */
public interface Cache extends Disposable {

    interface Callback {
        /** A region, in document coordinates, changed in the cache. */
        void onInvalidate(RectF rect);

        /** Draws the document content on the given canvas. */
        void onDraw(Canvas canvas);
    }

    void setMaxSize(int maxSize);

    void setCallback(Callback callback);

    void setTransform(Transform transform);

    void setCanvasSize(int width, int height);

    void setViewport(Rect viewport);

    void invalidate(RectF invalidRect);

    void draw(Canvas canvas);

    void clear();
}
