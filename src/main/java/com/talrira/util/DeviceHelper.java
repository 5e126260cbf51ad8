package com.talrira.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Id of this device as the backend knows it. It is made once (from ANDROID_ID, or a random UUID
 * when that is unavailable) and then kept, so it stays the same across starts.
 */
public class DeviceHelper {

    private static final String PREFS = "device_helper";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceID(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        return id;
    }
}
