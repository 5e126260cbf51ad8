/*
 * Decides whether a pointer path counts as a click by growing a bounding box over its points:
 * stratTrace starts the box at one point, trace widens it, and isClick, getX and getY read it.
 */
package com.elnovex.freeinputeditor.utils;

import android.content.res.Resources;
import android.graphics.RectF;
import android.util.TypedValue;

public class Clicker {
    private static final float DEFAULT_TOLERANCE = 10f;
    private final RectF traceRect = new RectF();
    private float tolerance = DEFAULT_TOLERANCE;
    /**
     * Pixels per dp from the system display metrics, so tolerance is read as dp and scaled to
     * pixels.
     */
    private float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());

    public void stratTrace(float x, float y) {
        traceRect.left = x;
        traceRect.right = x;
        traceRect.top  = y;
        traceRect.bottom = y;
    }

    public void trace(float x, float y) {
        traceRect.left = Math.min(x, traceRect.left);
        traceRect.right = Math.max(x, traceRect.right);
        traceRect.top  = Math.min(y, traceRect.top);
        traceRect.bottom = Math.max(y, traceRect.bottom);
    }

    public boolean isClick() {
        // Both sides of the box must fit; with the default 10 and a density of 2, a path up to 20
        // px wide and 20 px tall is a click.
        return traceRect.width() <= tolerance * density && traceRect.height() <= tolerance * density;
    }

    public void setTolearte(float tolerance) {
        this.tolerance = tolerance;
    }

    public float getX() {
        return traceRect.left + traceRect.width() / 2;
    }

    public float getY() {
        return traceRect.top + traceRect.height() / 2;
    }

    public void setDensity(float density) {
        this.density = density;
    }

}
