/*
 * Thin wrapper over android.util.Log. Every call checks the global switch first and replaces a
 * null message with the text "null". When no tag is given, the line is tagged with the simple name
 * of the calling class.
 */
package com.talrira.im.utils;

import android.util.Log;

/**
 * Log output that can be switched off as a whole; the tag defaults to the calling class.
 */
public class LogUtils {

    /**
     * init sets it, but callers may also write it directly.
     */
    public static boolean mLogEnable = true;

    public static void init(boolean enable) {
        mLogEnable = enable;
    }

    /**
     * Builds a stack trace, so it runs only after the switch check passes. The index assumes it is
     * called directly from a one-argument log method, and any extra wrapper layer would shift it.
     * For example, com.talrira.im.Foo becomes Foo.
     */
    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] callerTag, [1] the LogUtils method, [2] its caller
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String msg) {
        if (mLogEnable) Log.v(callerTag(), text(msg));
    }

    public static void v(String tag, String msg) {
        if (mLogEnable) Log.v(tag, text(msg));
    }

    public static void d(String msg) {
        if (mLogEnable) Log.d(callerTag(), text(msg));
    }

    public static void d(String tag, String msg) {
        if (mLogEnable) Log.d(tag, text(msg));
    }

    public static void i(String msg) {
        if (mLogEnable) Log.i(callerTag(), text(msg));
    }

    public static void i(String tag, String msg) {
        if (mLogEnable) Log.i(tag, text(msg));
    }

    public static void w(String msg) {
        if (mLogEnable) Log.w(callerTag(), text(msg));
    }

    public static void w(String tag, String msg) {
        if (mLogEnable) Log.w(tag, text(msg));
    }

    public static void e(String msg) {
        if (mLogEnable) Log.e(callerTag(), text(msg));
    }

    public static void e(String tag, String msg) {
        if (mLogEnable) Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mLogEnable) Log.e(tag, text(msg), tr);
    }
}
