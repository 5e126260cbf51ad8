package cn.rongcloud.rce.lib.log;

import android.util.Log;

/**
 * Log facade of the rce modules, writing to the platform log.
 */
public class RceLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
