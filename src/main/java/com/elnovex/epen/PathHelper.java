package com.elnovex.epen;

import android.graphics.Path;

import java.lang.reflect.Field;

/**
 * Access to the native handle of an android.graphics.Path, shared by PathHelper32 and
 * PathHelper64, and the native path data they wrap.
 */
public final class PathHelper {

    private PathHelper() {
    }

    /** Native path data (points, pressures, times, verbs) held outside the Java heap. */
    public interface PathData {
        void set(Path path);

        Path get(Path reuse);

        void toSystem();

        void toElnovex();

        int getPointCount();

        int getVerbCount();

        float[] getPoints();

        float[] getPressures();

        long[] getEventTimes();

        byte[] getVerbs();

        long nativePtr();
    }

    /** The native pointer of the path (its hidden mNativePath field), or 0 if unreadable. */
    public static long nativePtr(Path path) {
        try {
            Field f = Path.class.getDeclaredField("mNativePath");
            f.setAccessible(true);
            return f.getLong(path);
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Sets the hidden isSimplePath flag of the path where the platform has it. */
    public static void setSimplePath(Path path, boolean simple) {
        try {
            Field f = Path.class.getDeclaredField("isSimplePath");
            f.setAccessible(true);
            f.setBoolean(path, simple);
        } catch (Throwable ignored) {
        }
    }
}
