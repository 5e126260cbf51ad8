/*
 * Declares the JNI entry points for the stroke buffer on 32-bit runtimes, where each native handle
 * fits in an int; Strokes calls them when Library.is64bits() is false, casting its long handle
 * down. Each method takes the buffer handle first, and the two-target offset and transform forms
 * write into dst. strokes_init and strokes_sub return new handles that Strokes later passes to
 * strokes_finalizer.
 */
package com.elnovex.epen;

import android.graphics.RectF;

/**
 * Strokes instance methods. To wrap the C++ instance methods.
 * 
 */
public final class Strokes32 {

    public static native int strokes_init(float precision);
    
    public static native int strokes_sub(int strokes, int offset, int count);

    public static native void strokes_finalizer(int strokes);

    public static native void strokes_incReserve(int strokes, int size);

    public static native void strokes_reset(int strokes);

    public static native void strokes_rewind(int strokes);

    public static native boolean strokes_isEmpty(int strokes);

    public static native int strokes_getPointCount(int strokes);

    public static native float[] strokes_getPoints(int strokes);

    public static native float[] strokes_getPressures(int strokes);

    public static native long[] strokes_getEventTimes(int strokes);

    public static native void strokes_getBounds(int strokes, RectF bounds);

    public static native void strokes_offset(int strokes, float x, float y);

    public static native void strokes_offset(int strokes, float x, float y, int dst);

    public static native void strokes_transform(int strokes, int m);

    public static native void strokes_transform(int strokes, int m, int dst);

    public static native void strokes_set(int strokes, int src);

    public static native void strokes_merge(int strokes, int src, int offset, int count);
}
