/*
 * Wraps one float. getFloat returns it, getObject returns it boxed as a Float, and the other typed
 * getters inherited from Value throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding float; it reports type 3.
 */
public class FloatValue extends Value {
    public final float mValue;

    public FloatValue(float value) {
        mValue = value;
    }

    @Override
    public float getFloat() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 3;
    }
}
