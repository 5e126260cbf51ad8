/*
 * Binds the native path routines through long handles, so the pointer from PathHelper.nativePtr
 * reaches native code at full width. Static wrappers turn a Path into its pointer and call the
 * matching path_ native, while PathData owns one native path-data handle, allocated when the
 * object is constructed, and forwards every interface method to a pathData_ native with that
 * handle. Converting between Path objects and path data goes through path_toPathData and
 * path_new_from_pathData; toSystem, toElnovex and the old variants also pass the running API
 * level.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.os.Build;

public final class PathHelper64 {

    public static native byte[] path_getVerbs(long path);
    public static native float[] path_getPoints(long path);
    public static native void path_toPathData(long path, long pathData);
    public static native void path_new_from_arrays(long path, float[] points, byte[] verbs);

    public static native long pathData_newPathData();
    public static native int pathData_getPointCount(long pathData);
    public static native int pathData_getVerbCount(long pathData);
    public static native float[] pathData_getPoints(long pathData);
    public static native float[] pathData_getPressures(long pathData);
    public static native long[] pathData_getEventTimes(long pathData);
    public static native byte[] pathData_getVerbs(long pathData);
    public static native void pathData_delPathData(long pathData);
    public static native void pathData_toElnovex(int version, long pathData);
    public static native void pathData_toSystem(int version, long pathData);
    public static native void path_new_from_pathData(long pathData, long path);

    public static native void oldPathData_toSystem(int version, long pathData);
    public static native void oldPathData_toElnovex(int version, long pathData);

    /**
     * The handle is passed as is, unlike the int-based binding, which narrows the same long before
     * the native call.
     */
    public static void oldToSystem(long pathData) {
        oldPathData_toSystem(Build.VERSION.SDK_INT, pathData);
    }
    public static void oldToElnovex(long pathData) {
        oldPathData_toElnovex(Build.VERSION.SDK_INT, pathData);
    }

    public static float[] getPoints(Path path) {
        return path_getPoints(PathHelper.nativePtr(path));
    }
    public static byte[] getVerbs(Path path) {
        return path_getVerbs(PathHelper.nativePtr(path));
    }
    public static void setPath(Path path, float[] points, byte[] verbs) {
        path_new_from_arrays(PathHelper.nativePtr(path), points, verbs);
    }
    /**
     * The flag is set to false through setSimplePath before path_new_from_arrays fills the new
     * Path from the point and verb arrays.
     */
    public static Path newPath(float[] points, byte[] verbs) {
        Path path = new Path();
        PathHelper.setSimplePath(path, false);
        path_new_from_arrays(PathHelper.nativePtr(path), points, verbs);
        return path;
    }

    public static PathHelper.PathData newPathData() {
        return new PathData();
    }

    public static void newPath(long pathData, Path path) {
        path_new_from_pathData(pathData, PathHelper.nativePtr(path));
    }

    /**
     * The handle comes from pathData_newPathData at construction; pathData_delPathData releases
     * such a handle, and no method of this class calls it.
     */
    public static final class PathData implements PathHelper.PathData {
        public final long pathData = pathData_newPathData();

        @Override
        public void set(Path path) {
            path_toPathData(PathHelper.nativePtr(path), pathData);
        }

        /**
         * A null reuse gets a new Path; any other Path is overwritten in place from the path data
         * and returned as the same instance.
         */
        @Override
        public Path get(Path reuse) {
            if (reuse == null)
                reuse = new Path();
            path_new_from_pathData(pathData, PathHelper.nativePtr(reuse));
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
         * Returns the stored handle unchanged, so passing it to newPath(long, Path) or oldToSystem
         * reaches the same native record.
         */
        @Override
        public long nativePtr() {
            return pathData;
        }
    }
}
