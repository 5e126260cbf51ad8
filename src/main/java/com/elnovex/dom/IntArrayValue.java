/*
 * Wraps an int array as a document value. getIntArray and getObject return the very array the
 * constructor got, and the other typed getters throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding int[]; it reports type 9.
 */
public class IntArrayValue extends Value {
    public final int[] mValue;

    public IntArrayValue(int[] value) {
        mValue = value;
    }

    @Override
    public int[] getIntArray() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 9;
    }
}
