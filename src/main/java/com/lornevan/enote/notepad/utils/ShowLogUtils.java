/*
 * Writes debug lines under one tag, joining each key and value as "key = value"; a null message or
 * value prints as the text null.
 */
package com.lornevan.enote.notepad.utils;

import android.util.Log;

/**
 * Debug logging of the notebook.
 */
public class ShowLogUtils {

    private static final String TAG = "enote";

    public static void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showLog(String key, Object value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void showLog(String key1, Object value1, String key2, Object value2) {
        Log.d(TAG, key1 + " = " + value1 + ", " + key2 + " = " + value2);
    }
}
