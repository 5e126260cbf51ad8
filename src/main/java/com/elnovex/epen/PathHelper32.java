/*
 * Binds the native path routines through int handles, for processes whose native pointers fit in
 * 32 bits. The Java wrappers take a Path, read its native pointer through PathHelper.nativePtr,
 * narrow it to int and hand it to the matching native call; PathData holds one native path-data
 * handle created when the object is built and routes every interface method to a pathData_ native
 * with it. Conversions between Path objects and path data run through path_toPathData and
 * path_new_from_pathData, while toSystem, toElnovex and the old variants also pass the running API
 * level.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.os.Build;

public final class PathHelper32 {

    public static native byte[] path_getVerbs(int path);
    public static native float[] path_getPoints(int path);
    public static native void path_toPathData(int path, int pathData);
    public static native void path_new_from_arrays(int path, float[] points, byte[] verbs);

    public static native int pathData_newPathData();
    public static native int pathData_getPointCount(int pathData);
    public static native int pathData_getVerbCount(int pathData);
    public static native float[] pathData_getPoints(int pathData);
    public static native float[] pathData_getPressures(int pathData);
    public static native long[] pathData_getEventTimes(int pathData);
    public static native byte[] pathData_getVerbs(int pathData);
    public static native void pathData_delPathData(int pathData);
    public static native void pathData_toElnovex(int version, int pathData);
    public static native void pathData_toSystem(int version, int pathData);
    public static native void path_new_from_pathData(int pathData, int path);

    public static native void oldPathData_toSystem(int version, int pathData);
    public static native void oldPathData_toElnovex(int version, int pathData);

    /**
     * The long argument is narrowed back to int, so a value produced by PathData.nativePtr in this
     * class round-trips to the same handle.
     */
    public static void oldToSystem(long pathData) {
        oldPathData_toSystem(Build.VERSION.SDK_INT, (int) pathData);
    }
    public static void oldToElnovex(long pathData) {
        oldPathData_toElnovex(Build.VERSION.SDK_INT, (int) pathData);
    }

    public static float[] getPoints(Path path) {
        return path_getPoints((int) PathHelper.nativePtr(path));
    }
    public static byte[] getVerbs(Path path) {
        return path_getVerbs((int) PathHelper.nativePtr(path));
    }
    public static void setPath(Path path, float[] points, byte[] verbs) {
        path_new_from_arrays((int) PathHelper.nativePtr(path), points, verbs);
    }
    /**
     * The new Path is marked with setSimplePath(path, false) before the native call fills it from
     * the point and verb arrays.
     */
    public static Path newPath(float[] points, byte[] verbs) {
        Path path = new Path();
        PathHelper.setSimplePath(path, false);
        path_new_from_arrays((int) PathHelper.nativePtr(path), points, verbs);
        return path;
    }

    public static PathHelper.PathData newPathData() {
        return new PathData();
    }

    public static void newPath(long pathData, Path path) {
        path_new_from_pathData((int) pathData, (int) PathHelper.nativePtr(path));
    }

    /**
     * The handle is allocated by pathData_newPathData as the field initializer runs;
     * pathData_delPathData is the matching release, and no method of this class calls it.
     */
    public static final class PathData implements PathHelper.PathData {
        public final int pathData = pathData_newPathData();

        @Override
        public void set(Path path) {
            path_toPathData((int) PathHelper.nativePtr(path), pathData);
        }

        /**
         * A null reuse gets a fresh Path; otherwise the given Path is refilled from the path data
         * and returned as the same instance.
         */
        @Override
        public Path get(Path reuse) {
            if (reuse == null)
                reuse = new Path();
            path_new_from_pathData(pathData, (int) PathHelper.nativePtr(reuse));
            return reuse;
        }

        @Override
        public void toSystem() {
            pathData_toSystem(Build.VERSION.SDK_INT, pathData);
        }
        @Override
        public void toElnovex() {
            pathData_toElnovex(Build.VERSION.SDK_INT, pathData);
        }

        @Override
        public int getPointCount() {
            return pathData_getPointCount(pathData);
        }
        @Override
        public int getVerbCount() {
            return pathData_getVerbCount(pathData);
        }
        @Override
        public float[] getPoints() {
            return pathData_getPoints(pathData);
        }
        @Override
        public float[] getPressures() {
            return pathData_getPressures(pathData);
        }
        @Override
        public long[] getEventTimes() {
            return pathData_getEventTimes(pathData);
        }
        @Override
        public byte[] getVerbs() {
            return pathData_getVerbs(pathData);
        }
        /**
         * The int handle widens to long without change of value, which is what lets newPath(long,
         * Path) and the old conversion helpers narrow it back to the same int.
         */
        @Override
        public long nativePtr() {
            return pathData;
        }
    }
}
