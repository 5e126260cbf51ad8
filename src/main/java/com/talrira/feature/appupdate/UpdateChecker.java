/*
 * Static entry points for update checks. checkForDialog shows an UpdateDialog on an active
 * FragmentActivity, and checkForNotification starts a CheckUpdateTask from any non-null context.
 */
package com.talrira.feature.appupdate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * 更新检测工具类
 *
 */
public class UpdateChecker {

    /**
     * The dialog needs a FragmentActivity that is not finishing; otherwise the call is only
     * logged. Any exception from show is printed and ignored.
     */
    public static void checkForDialog(Context context, String title, String done, String currentVersion, String packageName, boolean isHandUpgrade, CheckCallBack checkCallBack) {
        if (isContextValid(context)) {
            try {
                UpdateDialog.newInstance(title, done, currentVersion, packageName, isHandUpgrade, checkCallBack)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("UpdateChecker", "The arg context is null");
        }
    }

    public static void checkForNotification(Context context, String checkUrl) {
        if (context != null) {
            new CheckUpdateTask(context, 2, false, checkUrl).execute();
        } else {
            Log.e("UpdateChecker", "The arg context is null");
        }
    }

    /**
     * instanceof is false for null, so this check also rejects a null context.
     */
    private static boolean isContextValid(Context context) {
        return context instanceof FragmentActivity && !((Activity) context).isFinishing();
    }
}
