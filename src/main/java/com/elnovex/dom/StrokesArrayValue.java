/*
 * Wraps an array of Strokes. getStrokesArray and getObject return the array the constructor got,
 * and ShapeBridge reads the first element of that array as a shape's stroke data.
 */
package com.elnovex.dom;

import com.elnovex.epen.Strokes;

/**
 * Attribute value holding several strokes objects; it reports type 13.
 */
public class StrokesArrayValue extends Value {
    public final Strokes[] mValue;

    public StrokesArrayValue(Strokes[] value) {
        mValue = value;
    }

    @Override
    public Strokes[] getStrokesArray() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 13;
    }
}
