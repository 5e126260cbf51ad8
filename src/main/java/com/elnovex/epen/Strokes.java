/*
 * Wraps a native stroke buffer, held as an opaque handle in mNativeStrokes, that stores pen
 * samples as x,y point pairs with pressures and event times. Each operation checks
 * Library.is64bits() and forwards to the static natives in Strokes64 with the long handle, or in
 * Strokes32 with the handle cast to int. Mutating calls raise the public mChanged counter so
 * holders can notice edits, while getters return arrays built on the native side. The native
 * buffer is released from finalize, and an instance can be written to a Parcel as three arrays.
 */
package com.elnovex.epen;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.elnovex.utils.latest.Library;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Strokes 封装原生笔迹数据（点坐标、压力、事件时间）。
 */
public final class Strokes implements Parcelable{
    private static final String TAG = "Strokes";
    private static final float DEFAULT_PRECISION = 0.25f;
    /**
     * Raised by one after each reset, rewind, offset, transform, set or merge on this buffer, or
     * on dst for the two-target forms; incReserve and the getters leave it alone, so comparing a
     * saved value with the current one tells whether the content was edited.
     */
    public  int mChanged = 0;
    /**
     * On 32-bit runtimes only the low 32 bits of this handle reach the natives, through an int
     * cast.
     */
    public final long mNativeStrokes;

    static {
        Libraries.loadStrokes();
    }

    /**
     * Wraps an existing handle as it is; finalize later passes it to strokes_finalizer, so this
     * object takes ownership of nativeStrokes.
     */
    public Strokes(long nativeStrokes) {
        mNativeStrokes = nativeStrokes;
    }

    /**
     * Backs subStrokes and the copy constructor: strokes_sub returns a handle covering count
     * points of strokes starting at point offset, and this instance owns and later releases that
     * handle.
     */
    private Strokes(Strokes strokes, int offset, int count) {
        if (Library.is64bits()) {
            mNativeStrokes = Strokes64.strokes_sub(strokes.mNativeStrokes, offset, count);
        } else {
            mNativeStrokes = Strokes32.strokes_sub((int)strokes.mNativeStrokes, offset, count);
        }        
    }
    
    /**
     * Uses DEFAULT_PRECISION, 0.25, as the native precision.
     */
    public Strokes() {
        this(DEFAULT_PRECISION);
    }

    /**
     * Copies by taking the sub-range from point 0 spanning getPointCount() points, which is the
     * whole source.
     */
    public Strokes(Strokes strokes) {
        this(strokes, 0, strokes.getPointCount());
    }

    /**
     * strokes_init creates the native buffer with the given precision; finalize releases it.
     */
    public Strokes(float precision) {
        if (Library.is64bits()) {
            mNativeStrokes = Strokes64.strokes_init(precision);
        } else {
            mNativeStrokes = Strokes32.strokes_init(precision);
        }    
    }

    /**
     * Passes a capacity hint to the native buffer; this does not count as a change, so mChanged is
     * not raised.
     */
    public void incReserve(int size) {
        if (Library.is64bits()) {
            Strokes64.strokes_incReserve(mNativeStrokes, size);
        } else {
            Strokes32.strokes_incReserve((int)mNativeStrokes, size);
        }    
    }

    /**
     * Releases the native buffer when the object is collected; super.finalize sits in finally so
     * it still runs if the native release throws.
     */
    @SuppressWarnings("finally")
	public void finalize() throws Throwable {
        try {
            if (Library.is64bits()) {
                Strokes64.strokes_finalizer(mNativeStrokes);
            } else {
                Strokes32.strokes_finalizer((int)mNativeStrokes);
            }    
        } finally {
            super.finalize();
        }
    }

    public void reset() {
        if (Library.is64bits()) {
            Strokes64.strokes_reset(mNativeStrokes);
        } else {
            Strokes32.strokes_reset((int)mNativeStrokes);
        }
        mChanged++;
    }

    public void rewind() {
        if (Library.is64bits()) {
            Strokes64.strokes_rewind(mNativeStrokes);
        } else {
            Strokes32.strokes_rewind((int)mNativeStrokes);
        }        
        mChanged++;
    }

    public boolean isEmpty() {
        if (Library.is64bits()) {
            return Strokes64.strokes_isEmpty(mNativeStrokes);
        } else {
            return Strokes32.strokes_isEmpty((int)mNativeStrokes);
        }
    }

    public int getPointCount() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPointCount(mNativeStrokes);
        } else {
            return Strokes32.strokes_getPointCount((int)mNativeStrokes);
        }
    }

    /**
     * Points come back flat as x,y pairs, which is why toString divides the array length by two to
     * get the point count.
     */
    public float[] getPoints() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPoints(mNativeStrokes);
        } else {
            return Strokes32.strokes_getPoints((int)mNativeStrokes);
        }
    }

    public float[] getPressures() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPressures(mNativeStrokes);
        } else {
            return Strokes32.strokes_getPressures((int)mNativeStrokes);
        }
    }

    public long[] getEventTimes() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getEventTimes(mNativeStrokes);
        } else {
            return Strokes32.strokes_getEventTimes((int)mNativeStrokes); 
        }
    }

    /**
     * Fills the caller's rect with the native bounds rather than allocating a new one.
     */
    public void getBounds(RectF rect) {
        if (Library.is64bits()) {
            Strokes64.strokes_getBounds(mNativeStrokes, rect);
        } else {
            Strokes32.strokes_getBounds((int)mNativeStrokes, rect);
        }        
    }

    /**
     * Shifts the buffer in place by x and y and counts this as a change.
     */
    public void offset(float x, float y) {
        if (Library.is64bits()) {
            Strokes64.strokes_offset(mNativeStrokes, x, y);
        } else {
            Strokes32.strokes_offset((int)mNativeStrokes, x, y); 
        }        
        mChanged++;
    }

    /**
     * The result goes to dst, so dst's mChanged is the one that is bumped.
     */
    public void offset(float x, float y, Strokes dst) {
        if (Library.is64bits()) {
            Strokes64.strokes_offset(mNativeStrokes, x, y, dst.mNativeStrokes);
        } else {
            Strokes32.strokes_offset((int)mNativeStrokes, x, y, (int)dst.mNativeStrokes);
        }
        
        dst.mChanged++;
    }

    /**
     * Transforms in place using the Matrix's native pointer, read by reflection in
     * getNativeMatrix; on 32-bit runtimes that pointer is narrowed to int.
     */
    public void transform(Matrix m) {
        if (Library.is64bits()) {
            Strokes64.strokes_transform(mNativeStrokes, getNativeMatrix(m));
        } else {
            Strokes32.strokes_transform((int)mNativeStrokes, (int)getNativeMatrix(m));
        }
        
        mChanged++;
    }

    /**
     * The result goes to dst, so only dst's mChanged is incremented.
     */
    public void transform(Matrix matrix, Strokes dst) {
        if (Library.is64bits()) {
            Strokes64.strokes_transform(mNativeStrokes, getNativeMatrix(matrix), dst.mNativeStrokes);
        } else {
            Strokes32.strokes_transform((int)mNativeStrokes, (int)getNativeMatrix(matrix), (int)dst.mNativeStrokes);
        }
        dst.mChanged++;
    }

    /**
     * Replaces this buffer's contents from strokes through strokes_set; only this instance's
     * mChanged rises, not that of strokes.
     */
    public void set(Strokes strokes) {
        if (Library.is64bits()) {
            Strokes64.strokes_set(mNativeStrokes, strokes.mNativeStrokes);
        } else {
            Strokes32.strokes_set((int)mNativeStrokes, (int)strokes.mNativeStrokes);
        }
        mChanged++;
    }

    /**
     * Merges all of src, from point 0 for src.getPointCount() points, through the same native call
     * as the ranged form.
     */
    public void merge(Strokes src) {
        if (Library.is64bits()) {
            Strokes64.strokes_merge(mNativeStrokes, src.mNativeStrokes, 0, src.getPointCount());
        } else {
            Strokes32.strokes_merge((int)mNativeStrokes, (int)src.mNativeStrokes, 0, src.getPointCount());
        }
        mChanged++;
    }

    public void merge(Strokes src, int offset, int count) {
        if (Library.is64bits()) {
            Strokes64.strokes_merge(mNativeStrokes, src.mNativeStrokes, offset, count);
        } else {
            Strokes32.strokes_merge((int)mNativeStrokes, (int)src.mNativeStrokes, offset, count);
        }
        mChanged++;
    }

    /**
     * Returns a new, separately released Strokes covering count points from offset; for example,
     * subStrokes(2, 3) asks strokes_sub for points 2, 3 and 4.
     */
    public Strokes subStrokes(int offset, int count) {
        return new Strokes(this, offset, count);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes points, pressures and event times in that order, each as a length-prefixed array, so
     * any reader must take them in the same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloatArray(getPoints());
        out.writeFloatArray(getPressures());
        out.writeLongArray(getEventTimes());
    }

    public void readFromParcel(final Parcel in) {
    }

    /**
     * Logs the three arrays at verbose level, each labelled with the native point count.
     */
    public void debug() {
        int count = getPointCount();
        Log.v(TAG, "points[" + count + "] " + Arrays.toString(getPoints()));
        Log.v(TAG, "pressures[" + count + "] " + Arrays.toString(getPressures()));
        Log.v(TAG, "times[" + count + "] " + Arrays.toString(getEventTimes()));
    }

    @Override
    public String toString() {
        // The count shown is the number of floats divided by two, so 8 floats print count[4]; a
        // null points array prints count[0].
        StringBuffer sb = new StringBuffer();
        float[] pts = getPoints();
        sb.append("Strokes--"
                + "count[" + (pts == null ? 0 : pts.length / 2) + "]"
                + ", pts=" + Arrays.toString(getPoints())
                + ", pressures=" + Arrays.toString(getPressures())
                + ", times=" + Arrays.toString(getEventTimes()));

        return sb.toString();
    }

    /**
     * Builds a default-precision instance and hands the parcel to readFromParcel to fill it.
     */
    public static final Parcelable.Creator<Strokes> CREATOR
            = new Parcelable.Creator<Strokes>() {
        public Strokes createFromParcel(Parcel in) {
            Strokes strokes = new Strokes();
            strokes.readFromParcel(in);
            return strokes;
        }

        public Strokes[] newArray(int size) {
            return new Strokes[size];
        }
    };

    /**
     * Reads the private native_instance field of android.graphics.Matrix by reflection to get the
     * pointer that the native transform calls take.
     */
    private static long getNativeMatrix(Matrix matrix) {
        Field field;
        try {
            // getDeclaredField searches only the runtime class itself, so a Matrix subclass ends
            // up in the NoSuchFieldException branch.
            field = matrix.getClass().getDeclaredField("native_instance");
            
            Log.e("penkit","getNativeMatrix field="+field);
            
            // Required because the field is private; without it getLong throws
            // IllegalAccessException.
            field.setAccessible(true);
            
            Log.e("penkit","getNativeMatrix Library.is64bits()="+Library.is64bits());
            
            long nativeMatrix ;
            if (Library.is64bits()) {
                nativeMatrix = field.getLong(matrix);
            } else {
                nativeMatrix = field.getLong(matrix);
            }
            return nativeMatrix;
        } catch (NoSuchFieldException e) {
        	Log.e("penkit","getNativeMatrix NoSuchFieldException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	Log.e("penkit","getNativeMatrix IllegalArgumentException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        	Log.e("penkit","getNativeMatrix IllegalAccessException");
            e.printStackTrace();
        } catch (Throwable t) {
        	
            // Any other failure is rethrown wrapped, with the original kept as the cause.
            throw new RuntimeException(t);
        }
        throw new RuntimeException();
    }
}
