// Stand-in for cn.rongcloud.rtc.utils.RongRTCSessionManager of the RongCloud RTC SDK: the engine's
// key-value store of settings, kept in the app's SharedPreferences.
package cn.rongcloud.rtc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RongRTCSessionManager {
    private final SharedPreferences preferences;

    public RongRTCSessionManager(Context context) {
        this.preferences = context.getSharedPreferences("RongRTCSession", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
