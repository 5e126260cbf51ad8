// Stand-in for io.rong.common.RLog of RongCloud IMLib 4.x: the SDK's logger, here forwarding to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static final int NONE = 0, ERROR = 1, WARN = 2, INFO = 3, DEBUG = 4, VERBOSE = 5;

    public static int v(String tag, String msg) { return Log.v(tag, String.valueOf(msg)); }
    public static int d(String tag, String msg) { return Log.d(tag, String.valueOf(msg)); }
    public static int i(String tag, String msg) { return Log.i(tag, String.valueOf(msg)); }
    public static int w(String tag, String msg) { return Log.w(tag, String.valueOf(msg)); }
    public static int e(String tag, String msg) { return Log.e(tag, String.valueOf(msg)); }
    public static int e(String tag, String msg, Throwable tr) { return Log.e(tag, String.valueOf(msg), tr); }
}
