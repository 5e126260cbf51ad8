/*
 * Adds submission to the float-array stroke buffer: submit() passes an array snapshot of the
 * buffered strokes to the subclass's submitStrokes, or returns -1 when nothing is buffered.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.Recognizer;

public abstract class FloatArrayRecognizerImpl extends FloatArrayHandwritingContext implements
        Recognizer {

    @Override
    public int submit() {
        if (strokes.isEmpty()) {
            return -1;
        }
        float strokesArray[][] = toFloatArrays(strokes);
        return submitStrokes(strokesArray);
    }

    public abstract int submitStrokes(float[][] strokes);

}
