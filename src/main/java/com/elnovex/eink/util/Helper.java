package com.elnovex.eink.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.epen.Strokes;

/**
 * Geometry helpers of the ink editor and recognition of the edit gestures written with the pen:
 * a scratch-out (delete) and a caret (insert).
 */
public final class Helper {

    private Helper() {
    }

    public static void mapPoint(float x, float y, Matrix matrix, PointF out) {
        float[] p = { x, y };
        matrix.mapPoints(p);
        out.set(p[0], p[1]);
    }

    public static void mapRect(RectF src, Matrix matrix, RectF dst) {
        matrix.mapRect(dst, src);
    }

    public static void transform(Matrix matrix, PointF src, PointF dst) {
        mapPoint(src.x, src.y, matrix, dst);
    }

    /** The rectangle spanned by two corner points, whatever their order. */
    public static RectF getComputedRectangle(float x1, float y1, float x2, float y2) {
        return new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    /** Sine (x) and cosine (y) of the angle turned from begin to end around center. */
    public static PointF getAngleSincos(PointF center, PointF begin, PointF end) {
        double a1 = Math.atan2(begin.y - center.y, begin.x - center.x);
        double a2 = Math.atan2(end.y - center.y, end.x - center.x);
        double d = a2 - a1;
        return new PointF((float) Math.sin(d), (float) Math.cos(d));
    }

    /**
     * A scratch-out: one stroke going back and forth horizontally at least three times, whose
     * path is much longer than it is wide.
     */
    public static boolean isDeleteSymbol(Strokes strokes) {
        float[] p = strokes == null ? null : strokes.getPoints();
        if (p == null || p.length < 8) {
            return false;
        }
        RectF bounds = new RectF();
        strokes.getBounds(bounds);
        if (bounds.width() <= 0) {
            return false;
        }
        float length = 0;
        int reversals = 0;
        float lastDx = 0;
        for (int i = 2; i + 1 < p.length; i += 2) {
            float dx = p[i] - p[i - 2];
            float dy = p[i + 1] - p[i - 1];
            length += (float) Math.hypot(dx, dy);
            if (dx != 0) {
                if (lastDx != 0 && Math.signum(dx) != Math.signum(lastDx)) {
                    reversals++;
                }
                lastDx = dx;
            }
        }
        return reversals >= 3 && length > 2.5f * bounds.width() && bounds.height() < bounds.width();
    }

    /**
     * A caret: one stroke going up to a single peak and back down, with both ends near the same
     * height. Returns the point to insert at (below the peak, at the ends' height), or null.
     */
    public static PointF isInsertSymbol(Strokes strokes) {
        float[] p = strokes == null ? null : strokes.getPoints();
        if (p == null || p.length < 6) {
            return null;
        }
        int n = p.length / 2;
        int peak = 0;
        for (int i = 1; i < n; i++) {
            if (p[2 * i + 1] < p[2 * peak + 1]) {
                peak = i;
            }
        }
        if (peak == 0 || peak == n - 1) {
            return null;
        }
        float startX = p[0], startY = p[1], endX = p[2 * n - 2], endY = p[2 * n - 1];
        float peakX = p[2 * peak], peakY = p[2 * peak + 1];
        float height = Math.min(startY, endY) - peakY;
        float width = endX - startX;
        if (height <= 0 || width <= 0 || Math.abs(startY - endY) > height / 2
                || peakX <= startX || peakX >= endX) {
            return null;
        }
        return new PointF(peakX, Math.max(startY, endY));
    }
}
