/*
 * Wraps a byte array as a document value. getByteArray and getObject return the very array the
 * constructor got, and the other typed getters throw.
 */
package com.elnovex.dom;

/**
 * Attribute value holding byte[]; it reports type 6.
 */
public class ByteArrayValue extends Value {
    public final byte[] mValue;

    public ByteArrayValue(byte[] value) {
        mValue = value;
    }

    @Override
    public byte[] getByteArray() {
        return mValue;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 6;
    }
}
