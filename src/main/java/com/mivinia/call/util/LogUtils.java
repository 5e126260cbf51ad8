package com.mivinia.call.util;

import android.util.Log;

/**
 * Log lines of the address-book module, all under one tag.
 */
public class LogUtils {
    private static final String TAG = "Contact";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
