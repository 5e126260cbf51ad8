package com.elnovex.dom;

import com.elnovex.epen.Strokes;

/**
 * A typed attribute value of a document element. Type codes: 1 int, 3 float, 6 byte array,
 * 7 char array, 9 int array, 11 float array, 12 strokes, 13 strokes array, 14 object. Each
 * getter other than the one of the value's own type throws.
 */
public abstract class Value {

    public abstract int getType();

    public int getInt() {
        throw new UnsupportedOperationException("not an int value: " + getType());
    }

    public float getFloat() {
        throw new UnsupportedOperationException("not a float value: " + getType());
    }

    public byte[] getByteArray() {
        throw new UnsupportedOperationException("not a byte array value: " + getType());
    }

    public char[] getCharArray() {
        throw new UnsupportedOperationException("not a char array value: " + getType());
    }

    public int[] getIntArray() {
        throw new UnsupportedOperationException("not an int array value: " + getType());
    }

    public float[] getFloatArray() {
        throw new UnsupportedOperationException("not a float array value: " + getType());
    }

    public Strokes[] getStrokesArray() {
        throw new UnsupportedOperationException("not a strokes array value: " + getType());
    }

    public Object getObject() {
        throw new UnsupportedOperationException("not an object value: " + getType());
    }
}
