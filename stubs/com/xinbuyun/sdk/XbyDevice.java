// Stands in for the Xinbuyun SDK's device identity: the id it enrols this device under, kept in the
// app's preferences.
package com.xinbuyun.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class XbyDevice {
    private XbyDevice() {
    }

    public static String id(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("xby_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
