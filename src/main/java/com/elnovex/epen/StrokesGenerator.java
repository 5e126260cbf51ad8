/*
 * Base for the native stroke generators: subclasses turn pen samples into an outline, and this
 * class owns the shared mOutline Path plus mVerbsCount, the number of outline verbs last copied
 * into it. rewind and clear empty the Path and zero the count, so the next outline request fetches
 * again. The non-abstract getStrokes, setStrokes and getOutline overloads only check for null, and
 * StrokesGenerator32 calls them through super before its native work.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Objects;

public abstract class StrokesGenerator {
    public static final int PEN_TIP_FOUNTAIN = 0;
    public static final int PEN_TIP_BALLPOINT = 1;
    public static final int PEN_TIP_HAND = 2;
    public static final int PEN_TIP_AUTO = 3;

    static {
        Libraries.loadStrokes();
    }
    
    public final Path mOutline = new Path();
    public int mVerbsCount = 0;

    /**
     * Path.rewind keeps the path's storage for reuse, while clear uses Path.reset, which also
     * frees it.
     */
    public void rewind() {
        mOutline.rewind();
        mVerbsCount = 0;
    }

    public void clear() {
        mOutline.reset();
        mVerbsCount = 0;
    }

    public abstract boolean isEmpty();

    public abstract void setWidth(float width);

    public abstract void setPentip(int pentip);

    public void setPentip(int pentip, Bitmap bitmap) {
        setPentip(pentip);
    }

    public abstract void setPrecision(float precision);

    public abstract void moveTo(float x, float y, float p, long t);

    public abstract void lineTo(float x, float y, float p, long t);

    public void setStrokes(Strokes strokes) {
        Objects.requireNonNull(strokes);
    }

    public Strokes getStrokes(Strokes dst) {
        Objects.requireNonNull(dst);
        return dst;
    }

    public abstract Path getOutline();

    public Path getOutline(Strokes strokes) {
        Objects.requireNonNull(strokes);
        return mOutline;
    }

    public Path getOutline(float[] data, float[] pressures, long[] event_timess) {
        Objects.requireNonNull(data);
        return mOutline;
    }

    public abstract RectF getDirty(RectF dirty);

    /**
     * Takes bounds from getOutline, which may first refresh the cached outline, and passes
     * exact=false to computeBounds.
     */
    public final RectF getBounds(RectF bounds) {
        getOutline().computeBounds(bounds, false);
        return bounds;
    }
}
