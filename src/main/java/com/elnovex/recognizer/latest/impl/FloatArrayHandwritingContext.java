/*
 * Collects handwriting strokes as flat float arrays of interleaved x, y coordinates, one array per
 * stroke, in a public list. Subclasses read that list and turn it into a float[][] for submission,
 * and clear() empties it.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.HandwritingContext;
import com.elnovex.recognizer.latest.Stroke;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of [HandwritingContext] with strokes flattened into float arrays.
 */
public abstract class FloatArrayHandwritingContext implements HandwritingContext {

    /**
     * A zero-length template for toArray, so a non-empty list gets a new array of exactly its
     * size.
     */
    private static final float EMPTY_ARRAY[][] = (float[][]) Array.newInstance(float.class, 0, 0);

    public List<float[]> strokes = new ArrayList<float[]>();

    public static float[][] toFloatArrays(List<float[]> strokes) {
        return strokes.toArray(EMPTY_ARRAY);
    }

    private static float[] flattenStroke(Stroke stroke) {
        int N = stroke.getPointCount();
        // Point i goes into slots 2i and 2i+1, so a 3-point stroke becomes [x0, y0, x1, y1, x2,
        // y2].
        float data[] = new float[N * 2];
        for (int i = 0; i < N; ++i) {
            data[i * 2] = stroke.getX(i);
            data[i * 2 + 1] = stroke.getY(i);
        }
        return data;
    }

    @Override
    public void addStroke(Stroke stroke) {
        float[] strokeData = flattenStroke(stroke);
        strokes.add(strokeData);
    }

    @Override
    public void clear() {
        clearStrokes();
    }

    public void clearStrokes() {
        strokes.clear();
    }

}
