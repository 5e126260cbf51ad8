/*
 * Stores and reads preference values per user by prefixing every key with the current AppUtils
 * user id before handing it to PreferenceUtil. Each getter and setter goes through getUserKey, so
 * values written under one user are not seen once the id changes.
 */
package com.mivinia.call.util;

import android.text.TextUtils;
import android.util.Log;

import com.mivinia.call.bridge.AppUtils;

public class UserPreferenceUtil {

    public static void putString(String key, String value) throws Exception {
        PreferenceUtil.putString(getUserKey(key), value);
    }

    public static String getString(String key) throws Exception {
        return PreferenceUtil.getString(getUserKey(key));
    }

    public static void removeString(String key) throws Exception {
        PreferenceUtil.removeString(getUserKey(key));
    }

    public static void putInt(String key, int value) throws Exception {
        PreferenceUtil.putInt(getUserKey(key), value);
    }

    public static int getInt(String key) throws Exception {
        return PreferenceUtil.getInt(getUserKey(key));
    }

    public static void putBoolean(String key, Boolean value) throws Exception {
        PreferenceUtil.putBoolean(getUserKey(key), value);
    }

    public static boolean getBoolean(String key, boolean defValue) throws Exception {
        return PreferenceUtil.getBoolean(getUserKey(key), defValue);
    }

    public static void putLong(String key, long value) throws Exception {
        PreferenceUtil.putLong(getUserKey(key), value);
    }

    public static long getLong(String key) throws Exception {
        return PreferenceUtil.getLong(getUserKey(key));
    }
    private static String getUserKey(String key) throws Exception {
        String userId = AppUtils.getUserId();
        // A missing login only logs a warning and the key is still built. A null id turns key
        // theme into null_theme and an empty id into _theme, so all logged-out callers share those
        // keys.
        if(TextUtils.isEmpty(userId)) {
            Log.w("","user is not login");
        }
        // For example, user id 42 and key theme give 42_theme.
        return String.format("%s_%s", userId, key);
    }
}
