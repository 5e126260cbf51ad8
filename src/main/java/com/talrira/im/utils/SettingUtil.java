package com.talrira.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Opens this app's page in the system settings (where the user grants the permissions it was
 * refused); the result comes back to the caller under requestCode.
 */
public class SettingUtil {

    public static void go2Setting(Activity activity, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity.getPackageName()), requestCode);
    }

    public static void go2Setting(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext().getPackageName()), requestCode);
    }

    private static Intent settingsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }
}
