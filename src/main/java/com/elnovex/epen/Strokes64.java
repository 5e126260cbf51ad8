/*
 * Declares the same set of JNI entry points as the 32-bit binding but with long handles; Strokes
 * uses them when Library.is64bits() is true. Each call takes the native buffer handle as its first
 * argument. strokes_init and strokes_sub hand back new handles, which Strokes releases through
 * strokes_finalizer, and the transform forms expect the Matrix pointer that Strokes reads by
 * reflection.
 */
package com.elnovex.epen;

import android.graphics.RectF;

/**
 * Strokes instance methods. To wrap the C++ instance methods.
 * 
 */
public final class Strokes64 {

    public static native long strokes_init(float precision);
    
    public static native long strokes_sub(long strokes, int offset, int count);

    public static native void strokes_finalizer(long strokes);

    public static native void strokes_incReserve(long strokes, int size);

    public static native void strokes_reset(long strokes);

    public static native void strokes_rewind(long strokes);

    public static native boolean strokes_isEmpty(long strokes);

    public static native int strokes_getPointCount(long strokes);

    public static native float[] strokes_getPoints(long strokes);

    public static native float[] strokes_getPressures(long strokes);

    public static native long[] strokes_getEventTimes(long strokes);

    public static native void strokes_getBounds(long strokes, RectF bounds);

    public static native void strokes_offset(long strokes, float x, float y);

    public static native void strokes_offset(long strokes, float x, float y, long dst);

    public static native void strokes_transform(long strokes, long m);

    public static native void strokes_transform(long strokes, long m, long dst);

    public static native void strokes_set(long strokes, long src);

    public static native void strokes_merge(long strokes, long src, int offset, int count);
}
