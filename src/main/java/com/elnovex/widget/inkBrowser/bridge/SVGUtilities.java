/*
 * Wraps ValueUtils so bridges can read attribute values into Android and primitive types, and
 * write them back, through one pair of overloads per type. Null checks are added here for strings,
 * float arrays and matrices; every other conversion leaves null handling to ValueUtils.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.dom.Value;
import com.elnovex.util.ValueUtils;

/**
 * Converts element attribute values to and from the types the browser nodes use; each
 * convertX(Value) reads, each convertX(x) makes the value to store. A missing or mistyped value
 * reads as null or as the given default.
 */
public final class SVGUtilities {

    /**
     * Only static helpers are offered, so the class has no instances.
     */
    private SVGUtilities() {
    }

    public static RectF convertRectF(Value v) {
        return ValueUtils.toRectF(v);
    }

    public static Value convertRectF(RectF r) {
        return ValueUtils.toValue(r);
    }

    public static String convertString(Value v) {
        // A null value gives null at once, without calling ValueUtils.
        return v == null ? null : ValueUtils.toString(v);
    }

    public static Value convertString(String s) {
        // A null string gives a null Value rather than a converted one.
        return s == null ? null : ValueUtils.toValue(s);
    }

    public static float convertFloat(Value v, float defaultValue) {
        return ValueUtils.toFloat(v, defaultValue);
    }

    public static Value convertFloat(float f) {
        return ValueUtils.toValue(f);
    }

    public static int convertInt(Value v, int defaultValue) {
        return ValueUtils.toInt(v, defaultValue);
    }

    public static Value convertInt(int i) {
        return ValueUtils.toValue(i);
    }

    public static boolean convertBoolean(Value v, boolean defaultValue) {
        return ValueUtils.toBoolean(v, defaultValue);
    }

    public static Value convertBoolean(boolean b) {
        return ValueUtils.toValue(b);
    }

    public static byte[] convertByteArray(Value v) {
        return ValueUtils.toBytes(v);
    }

    public static Value convertByteArray(byte[] bytes) {
        return ValueUtils.toValue(bytes);
    }

    public static int[] convertIntArray(Value v) {
        return ValueUtils.toIntArray(v);
    }

    public static Value convertIntArray(int[] ints) {
        return ValueUtils.toValue(ints);
    }

    public static float[] convertFloatArray(Value v) {
        // This one reads the value directly instead of through ValueUtils: only a value whose type
        // code is 11 is read, and anything else, including null, gives null.
        return v == null || v.getType() != 11 ? null : v.getFloatArray();
    }

    public static Value convertFloatArray(float[] floats) {
        return ValueUtils.toValue(floats);
    }

    public static Matrix convertTransform(Value v) {
        return ValueUtils.toTransform(v);
    }

    public static Value convertTransform(Matrix m) {
        // A null matrix gives a null Value without calling ValueUtils.
        return m == null ? null : ValueUtils.toValue(m);
    }

    public static Paint.Style convertPaintStyle(Value v, Paint.Style defaultValue) {
        return ValueUtils.toPaintStyle(v, defaultValue);
    }

    public static Bitmap convertBitmap(Value v) {
        return ValueUtils.toBitmap(v);
    }
}
