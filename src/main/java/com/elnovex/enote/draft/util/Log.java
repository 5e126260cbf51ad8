/*
 * Forwards each level, from verbose to error, to the android.util.Log method of the same level
 * with the caller's tag and message unchanged. The private constructor keeps the class from being
 * instantiated.
 */
package com.elnovex.enote.draft.util;

/**
 * The draft editor's log: the platform log under the caller's tag.
 */
public class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
