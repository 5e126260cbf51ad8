/*
 * Reads string meta-data values declared in the manifest, either on the application element or on
 * the calling activity's own entry, and returns an empty string when the package or activity
 * cannot be found.
 */
package com.talrira.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * <p/>
 * Description: 获取meta-data
 * <p/>
 */
public class MetaDataUtils {
    /**
     * Obtain the meta-data in the AndroidManifest of the Application.
     *
     * @param key meta-data's name
     */
    public static String getApplicationMeta(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getString returns null for an absent key, which differs from the empty string
            // returned when the lookup fails.
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getActivityMeta(Activity ctx, String key) {
        try {
            // getComponentName names the activity itself, so only meta-data under its own activity
            // entry is read.
            ActivityInfo appInfo = ctx.getPackageManager()
                    .getActivityInfo(ctx.getComponentName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
