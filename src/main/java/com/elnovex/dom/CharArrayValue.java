/*
 * Wraps a char array as a document value. getCharArray and getObject return the very array the
 * constructor got, and the other typed getters throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding char[]; it reports type 7.
 */
public class CharArrayValue extends Value {
    public final char[] mValue;

    public CharArrayValue(char[] value) {
        mValue = value;
    }

    @Override
    public char[] getCharArray() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 7;
    }
}
