package cn.rongcloud.rce.lib.log;

import android.util.Log;

/**
 * Log of the rce modules, written to the system log under the caller's tag.
 */
public class RceLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
