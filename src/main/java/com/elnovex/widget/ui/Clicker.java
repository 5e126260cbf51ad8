/*
 * Keeps the bounding box of one pointer trace and counts it as a click when both sides stay within
 * the tolerance scaled by density; the click point is the box centre.
 */
package com.elnovex.widget.ui;

import android.graphics.RectF;

/**
 * This class can be used to track the motion events and to test whether they
 * are click actions.
 */
public class Clicker {
    
    private final static float DEFAULT_TOLERANCE = 5f;
    
    private RectF traceRect = new RectF();

    private float tolerance = DEFAULT_TOLERANCE;
    
    private float density = 1f;

    /**
     * Must start each trace, since trace only ever widens the box.
     */
    public void stratTrace(float x, float y) {
        traceRect.left = traceRect.right = x;
        traceRect.top = traceRect.bottom = y; 
    }
    
    public void trace (float x, float y) {
        traceRect.left = Math.min(x, traceRect.left);
        traceRect.right = Math.max(x, traceRect.right);
        traceRect.top = Math.min(y, traceRect.top);
        traceRect.bottom = Math.max(y, traceRect.bottom);
    }
    
    /**
     * Example: tolerance 5 and density 2 allow up to 10 pixels of travel on each axis.
     */
    public boolean isClick() {
        return traceRect.width() <= tolerance * density
                && traceRect.height() <= tolerance * density;
    }
    

    public void setTolearte(float tolerance) {
        this.tolerance = tolerance;
    }
    
    public float getX() {
        return traceRect.left + traceRect.width() / 2f;
    }
    
    public float getY() {
        return traceRect.top + traceRect.height() / 2f;
    }
    
    public void setDensity (float density) {
        this.density = density;
    }
}
