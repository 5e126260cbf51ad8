/*
 * Wraps a float array as a document value. getFloatArray and getObject return the very array the
 * constructor got, and the other typed getters throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding float[]; it reports type 11.
 */
public class FloatArrayValue extends Value {
    public final float[] mValue;

    public FloatArrayValue(float[] value) {
        mValue = value;
    }

    @Override
    public float[] getFloatArray() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 11;
    }
}
