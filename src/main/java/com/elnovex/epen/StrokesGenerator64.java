/*
 * Implements the stroke generator by forwarding every call to a native generator whose handle is
 * created in the constructor and kept for the object's life. Points fed through moveTo and lineTo,
 * whole Strokes objects, or parallel coordinate arrays are turned by native code into an outline,
 * which is copied into the inherited mOutline Path that each getOutline variant returns. The
 * no-argument getOutline copies again only when the native verb count has changed. The variants
 * that take input rewind first, so their result covers only that input. The native generator is
 * released in finalize.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

public final class StrokesGenerator64 extends StrokesGenerator {
    /**
     * Handle returned by strokesGenerator_init; each native call below receives it, and the
     * finalizer releases it once the object is collected.
     */
    private final long mNativeGenerator;

    public StrokesGenerator64(float pWidth, int pentip, float scale) {
        super();
        // The native generator starts with the pen width, pen tip and precision given here; the
        // setters below change them on the same native object.
        mNativeGenerator = strokesGenerator_init(pWidth, pentip, scale);
    }

    @Override
    public void rewind() {
        // Native state is rewound before the superclass state, so both are emptied together; the
        // getOutline variants that take input rely on this override to start from nothing.
        strokesGenerator_rewind(mNativeGenerator);
        super.rewind();
    }

    @Override
    public void clear() {
        // Unlike rewind, this resets the native generator, then clears the superclass state.
        strokesGenerator_reset(mNativeGenerator);
        super.clear();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness comes only from the native generator; the superclass is not consulted.
        return strokesGenerator_isEmpty(mNativeGenerator);
    }

    @Override
    public void setWidth(float pWidth) {
        strokesGenerator_setWidth(mNativeGenerator, pWidth);
    }

    @Override
    public void setPentip(int pentip) {
        strokesGenerator_setPentip(mNativeGenerator, pentip);
    }

    @Override
    public void setPrecision(float scale) {
        strokesGenerator_setPrecision(mNativeGenerator, scale);
    }

    @Override
    public void moveTo(float x, float y, float pressure, long timeStamp) {
        // Points go straight to native code with their pressure and time stamp; nothing is
        // buffered on the Java side, so the next getOutline sees them at once.
        strokesGenerator_moveTo(mNativeGenerator, x, y, pressure, timeStamp);
    }

    @Override
    public void lineTo(float x, float y, float pressure, long timeStamp) {
        strokesGenerator_lineTo(mNativeGenerator, x, y, pressure, timeStamp);
    }

    @Override
    public void setStrokes(Strokes strokes) {
        super.setStrokes(strokes);
        // The native side reads through the Strokes object's own native handle, so strokes must be
        // non-null; the superclass is updated first.
        strokesGenerator_setStrokes(mNativeGenerator, strokes.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes dst) {
        super.getStrokes(dst);
        // The native generator writes its current strokes into dst's native handle, and dst itself
        // is returned, so a caller can reuse one object.
        strokesGenerator_getStrokes(mNativeGenerator, dst.mNativeStrokes);
        return dst;
    }

    @Override
    public synchronized Path getOutline() {
        // The outline is copied again only when the native verb count differs from the cached
        // mVerbsCount. For example, if 12 verbs were copied last time and the count is still 12,
        // the previous mOutline is returned with no native copy.
        if (mVerbsCount != strokesGenerator_countVerbs(mNativeGenerator)) {
            mVerbsCount = strokesGenerator_countVerbs(mNativeGenerator);
            strokesGenerator_getOutline(mNativeGenerator, mOutline);
        }
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(Strokes strokes) {
        super.getOutline(strokes);
        // Rewinding first makes the outline hold only the given strokes, not points added earlier
        // by moveTo or lineTo.
        rewind();
        strokesGenerator_generateOutline(mNativeGenerator, strokes.mNativeStrokes);
        // Every getOutline variant writes into the same mOutline Path, so a Path returned earlier
        // is overwritten by the next call; a caller that keeps a result must copy it.
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] x, float[] y, long[] timeStamp) {
        if (x == null) {
            throw new NullPointerException();
        }
        rewind();
        // The three arrays go to native code as parallel point data for one generation pass.
        strokesGenerator_generate(mNativeGenerator, x, y, timeStamp);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public RectF getDirty(RectF dirty) {
        // The native generator fills the caller's RectF, which is returned for chaining.
        strokesGenerator_getDirty(mNativeGenerator, dirty);
        return dirty;
    }


    @Override
    public void finalize() throws Throwable {
        try {
            // Releases the native generator; the superclass finalizer still runs if this throws.
            strokesGenerator_finalizer(mNativeGenerator);
        } finally {
            super.finalize();
        }
    }

    // StrokesGenerator
    private static native long strokesGenerator_init(float pWidth, int pentip, float scale);

    private static native void strokesGenerator_finalizer(long nativeStrokesGenerator);

    private static native void strokesGenerator_rewind(long nativeStrokesGenerator);

    private static native void strokesGenerator_reset(long nativeStrokesGenerator);

    private static native boolean strokesGenerator_isEmpty(long nativeStrokesGenerator);

    private static native void strokesGenerator_setWidth(long nativeStrokesGenerator,
            float pWidth);

    private static native void strokesGenerator_setPentip(long nativeStrokesGenerator, int pentip);

    private static native void strokesGenerator_setPrecision(long nativeStrokesGenerator, float scale);

    private static native void strokesGenerator_moveTo(long nativeStrokesGenerator, float x,
            float y, float pressure, long timeStamp);

    private static native void strokesGenerator_lineTo(long nativeStrokesGenerator, float x,
            float y, float pressure, long timeStamp);

    private static native void strokesGenerator_setStrokes(long nativeStrokesGenerator,
            long strokes);

    private static native void strokesGenerator_getStrokes(long nativeStrokesGenerator,
            long strokes);

    private static native int strokesGenerator_countVerbs(long nativeStrokesGenerator);

    private static native int strokesGenerator_countPoints(long nativeStrokesGenerator);

    private static native void strokesGenerator_getOutline(long nativeStrokesGenerator, Path dst);

    private static native void strokesGenerator_generateOutline(long nativeStrokesGenerator,
            long strokes);

    private static native byte[] strokesGenerator_getVerbs(long nativeStrokesGenerator);

    private static native float[] strokesGenerator_getPoints(long nativeStrokesGenerator);

    private static native void strokesGenerator_generate(long nativeStrokesGenerator, float[] x,
            float[] y, long[] timeStamp);

    private static native void strokesGenerator_getDirty(long nativeStrokesGenerator, RectF dst);
}
