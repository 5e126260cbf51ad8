package com.elnovex.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Comparisons with a tolerance and point transforms.
 */
public final class Helper {

    private Helper() {
    }

    public static boolean equals(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    public static boolean equals(RectF a, RectF b, float tolerance) {
        if (a == null || b == null) {
            return a == b;
        }
        return equals(a.left, b.left, tolerance) && equals(a.top, b.top, tolerance)
                && equals(a.right, b.right, tolerance) && equals(a.bottom, b.bottom, tolerance);
    }

    /** a is larger than b by more than the tolerance. */
    public static boolean larger(float a, float b, float tolerance) {
        return a - b > tolerance;
    }

    /** a is smaller than b by more than the tolerance. */
    public static boolean smaller(float a, float b, float tolerance) {
        return b - a > tolerance;
    }

    /** Orders rectangles top to bottom, then left to right; -1, 0 or 1. */
    public static int compareTo(RectF a, RectF b, float tolerance) {
        if (!equals(a.top, b.top, tolerance)) {
            return a.top < b.top ? -1 : 1;
        }
        if (!equals(a.left, b.left, tolerance)) {
            return a.left < b.left ? -1 : 1;
        }
        return 0;
    }

    /** Maps src through the matrix into dst (which may be src). */
    public static void transform(Matrix matrix, PointF src, PointF dst) {
        float[] p = { src.x, src.y };
        matrix.mapPoints(p);
        dst.set(p[0], p[1]);
    }
}
