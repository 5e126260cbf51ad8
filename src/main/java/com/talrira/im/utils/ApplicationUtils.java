/*
 * Static helpers for package and process information. getPackageName, and getApplicationName
 * through it, read the Context stored by init, so init must run before them; the other methods use
 * the context passed in.
 */
package com.talrira.im.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ApplicationUtils {
    private static Context application;

    /**
     * A second call only logs a warning and replaces the stored context.
     */
    public static void init(Context application) {
        if (ApplicationUtils.application != null) {
            Log.w("ApplicationUtils", "Duplicated init,override exist");
        }
        ApplicationUtils.application = application;
    }

    /**
     * Returns 1 if the package info cannot be read.
     */
    public static int getVersionCode(Context context) {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Falls back to "1.0.0" if the package info cannot be read.
     */
    public static String getVersionName(Context context) {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed; the exception message is
            // logged and false is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
        return false;
    }

    /**
     * 获取进程名
     *
     * @deprecated
     */
    @Deprecated
    public static String getCurProcessName(Context context) {

        // Finds the running process whose pid matches this process and returns its name, or null
        // if no match is listed.
        int pid = android.os.Process.myPid();///获取进程号

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }

        return null;
    }

    /**
     * 获取应用名称
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // Looks up the package of the context stored by init, not the package of the context
            // passed in.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        final String charSequence = packageManager.getApplicationLabel(applicationInfo).toString();
        return charSequence;

    }

    /**
     * Get package name of this application
     */
    public static String getPackageName() {
        return application.getApplicationInfo().packageName;
    }
}
