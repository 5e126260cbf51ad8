package com.talrira.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * App facts the API layer sends along with its requests.
 */
public class AppUtils {

    /**
     * The installed version name, or an empty string when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtils", e.getMessage(), e);
            return "";
        }
    }
}
