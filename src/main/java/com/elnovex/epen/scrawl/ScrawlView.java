/*
 * A plain View that hosts one ScrawlDrawable. It forwards size, touch and drawing to it and
 * carries out the Scrawl interface by delegation.
 */
package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view to write on: pen strokes are drawn by a ScrawlDrawable and reported to its
 * HandwritingEventListener.
 */
public class ScrawlView extends View implements Scrawl {

    private final ScrawlDrawable scrawl;

    public ScrawlView(Context context) {
        this(context, null);
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing happens directly in onDraw, without an offscreen buffer, on layer 0.
        scrawl = new ScrawlDrawable(context, false, 0);
    }

    @Override
    public void setHandwritingEventListener(HandwritingEventListener l) {
        scrawl.setHandwritingEventListener(l);
    }

    @Override
    public void setStrokeWidth(float width) {
        scrawl.setStrokeWidth(width);
    }

    @Override
    public void clear() {
        scrawl.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new size on so the drawable knows its area.
        scrawl.setSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean used = scrawl.onTouch(this, event);
        // Redraws after every touch event, used or not, so the live stroke follows the pen.
        invalidate();
        return used;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes are drawn over whatever super.onDraw painted.
        scrawl.getDrawable().draw(canvas);
    }
}
