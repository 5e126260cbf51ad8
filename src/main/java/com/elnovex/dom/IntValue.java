/*
 * Wraps one int. getInt returns it, getObject returns it boxed as an Integer, and the other typed
 * getters inherited from Value throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding int; it reports type 1.
 */
public class IntValue extends Value {
    public final int mValue;

    public IntValue(int value) {
        mValue = value;
    }

    @Override
    public int getInt() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 1;
    }
}
