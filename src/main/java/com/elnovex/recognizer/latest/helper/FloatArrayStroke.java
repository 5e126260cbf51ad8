/*
 * Adapts interleaved x, y float arrays to the recognizer's Stroke type, and feeds rows of them
 * into a handwriting context.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.HandwritingContext;
import com.elnovex.recognizer.latest.Stroke;

/**
 * A stroke stored as interleaved x0, y0, x1, y1, ...
 */
public class FloatArrayStroke implements Stroke {

    private final float[] points;

    public FloatArrayStroke(float[] points) {
        this.points = points;
    }

    /**
     * Does nothing for a null context or null array; each row is wrapped as given, not copied.
     */
    public static void addStrokesTo(HandwritingContext context, float[][] strokes) {
        if (context == null || strokes == null) {
            return;
        }
        for (float[] stroke : strokes) {
            context.addStroke(new FloatArrayStroke(stroke));
        }
    }

    @Override
    public int getPointCount() {
        // A trailing unpaired value is dropped: a length of 5 gives 2 points.
        return points.length / 2;
    }

    @Override
    public float getX(int index) {
        return points[index * 2];
    }

    @Override
    public float getY(int index) {
        return points[index * 2 + 1];
    }
}
