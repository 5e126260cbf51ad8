/*
 * Drives a native stroke generator on 32-bit runtimes through an int handle created in the
 * constructor and released in finalize. Samples enter through moveTo and lineTo, and the outline
 * is copied into the inherited mOutline Path only when the native verb count differs from
 * mVerbsCount. The two rebuilding forms of getOutline first rewind, which discards the current
 * stroke, and then generate an outline from a Strokes buffer or from raw arrays. The outline
 * methods are synchronized on the instance because all of them write the one shared Path.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

public final class StrokesGenerator32 extends StrokesGenerator {
    /**
     * Handle returned by strokesGenerator_init; every native call takes it as the first argument.
     */
    private final int mNativeGenerator;

    public StrokesGenerator32(float width, int pentip, float precision) {
        mNativeGenerator = strokesGenerator_init(width, pentip, precision);
    }

    @Override
    public void rewind() {
        // Rewinds the native state before the Java Path and counter, so both sides are empty
        // together.
        strokesGenerator_rewind(mNativeGenerator);
        super.rewind();
    }

    @Override
    public void clear() {
        // Same order as rewind, but uses the native reset and Path.reset.
        strokesGenerator_reset(mNativeGenerator);
        super.clear();
    }

    @Override
    public boolean isEmpty() {
        return strokesGenerator_isEmpty(mNativeGenerator);
    }

    public void setWidth(float width) {
        strokesGenerator_setWidth(mNativeGenerator, width);
    }

    public void setPentip(int pentip) {
        strokesGenerator_setPentip(mNativeGenerator, pentip);
    }

    @Override
    public void setPrecision(float precision) {
        strokesGenerator_setPrecision(mNativeGenerator, precision);
    }

    @Override
    public void moveTo(float x, float y, float p, long t) {
        strokesGenerator_moveTo(mNativeGenerator, x, y, p, t);
    }

    @Override
    public void lineTo(float x, float y, float p, long t) {
        strokesGenerator_lineTo(mNativeGenerator, x, y, p, t);
    }

    @Override
    public void setStrokes(Strokes strokes) {
        super.setStrokes(strokes);
        // Loads the given buffer into the generator, narrowing its handle with an int cast.
        strokesGenerator_setStrokes(mNativeGenerator, (int)strokes.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes dst) {
        super.getStrokes(dst);
        // Copies the generator's points into dst's native buffer; dst.mChanged is not raised here.
        strokesGenerator_getStrokes(mNativeGenerator, (int)dst.mNativeStrokes);
        return dst;
    }

    @Override
    public synchronized Path getOutline() {
        // Refetches only when the verb count has moved: with 5 verbs cached, a lineTo that takes
        // the native count to 7 causes a copy and stores 7, while a repeat call at 7 returns the
        // Path untouched.
        if (mVerbsCount != strokesGenerator_countVerbs(mNativeGenerator)) {
            mVerbsCount = strokesGenerator_countVerbs(mNativeGenerator);
            strokesGenerator_getOutline(mNativeGenerator, mOutline);
        }
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(Strokes strokes) {
        super.getOutline(strokes);
        // rewind clears the native stroke and sets mVerbsCount to zero, so the live stroke is lost
        // and a later getOutline() compares against 0.
        rewind();
        strokesGenerator_generateOutline(mNativeGenerator, (int)strokes.mNativeStrokes);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] data, float[] pressures, long[] event_times) {
        // Checked here because this override does not go through the super null check.
        if (data == null) {
            throw new NullPointerException();
        }
        rewind();
        strokesGenerator_generate(mNativeGenerator, data, pressures, event_times);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    public RectF getDirty(RectF dirty) {
        // Fills the caller's rect and returns the same object.
        strokesGenerator_getDirty(mNativeGenerator, dirty);
        return dirty;
    }

    @SuppressWarnings("finally")
	@Override
    public void finalize() throws Throwable {
        try {
            // Frees the native generator; super.finalize runs even if this call throws.
            strokesGenerator_finalizer(mNativeGenerator);
        } finally {
            super.finalize();
        }
    }

    private static native int strokesGenerator_init(float width, int pentip, float precision);

    private static native void strokesGenerator_finalizer(int generater);

    private static native void strokesGenerator_reset(int generater);

    private static native void strokesGenerator_rewind(int generater);

    private static native boolean strokesGenerator_isEmpty(int generater);

    private static native void strokesGenerator_setWidth(int generater, float width);

    private static native void strokesGenerator_setPentip(int generater, int pentip);

    private static native void strokesGenerator_setPrecision(int generater, float precision);

    private static native void strokesGenerator_moveTo(int generater, float x, float y, float p, long t);

    private static native void strokesGenerator_lineTo(int generater, float x, float y, float p, long t);

    private static native void strokesGenerator_setStrokes(int generater, int strokes);

    private static native void strokesGenerator_getStrokes(int generater, int strokes);

    private static native int strokesGenerator_countVerbs(int generater);

    private static native int strokesGenerator_countPoints(int generater);

    private static native byte[] strokesGenerator_getVerbs(int generater);

    private static native float[] strokesGenerator_getPoints(int generater);

    private static native void strokesGenerator_getDirty(int generater, RectF dirty);

    private static native void strokesGenerator_getOutline(int generater, Path out);

    private static native void strokesGenerator_generateOutline(int generater, int strokes);

    private static native void strokesGenerator_generate(int generater, float[] points, float[] pressures, long[] event_times);
}
