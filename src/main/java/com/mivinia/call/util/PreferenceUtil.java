/*
 * Static wrapper over one private SharedPreferences file. init stores the handle, and every getter
 * and setter goes through prefs(), which fails fast until init has run. Writes use apply, so the
 * in-memory values change at once and reach disk in the background.
 */
package com.mivinia.call.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the address-book module, kept in its own SharedPreferences file.
 * {@link #init(Context)} must run first (from the module's context setup).
 */
public class PreferenceUtil {
    private static final String NAME = "contact_preference";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // The application context is used so that the static field does not keep an activity
        // alive. Calling init again just replaces the handle for the same file.
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sPreferences == null) {
            throw new IllegalStateException("PreferenceUtil.init(context) has not been called");
        }
        return sPreferences;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key gives an empty string, not null; getInt and getLong likewise give 0.
        return prefs().getString(key, "");
    }

    public static void removeString(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }
}
