/*
 * Chooses how to open a settings screen through the stored Context, and sometimes starts an
 * activity itself instead of returning one.
 */
package com.talrira.im.utils.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Android 6.0以下：已安装 i管家 时直接启动 i管家，返回 null
 * 其它情况：返回打开系统设置的 Intent
 */
public class ViVo implements ISetting {
    private Context context;

    public ViVo(Context c) {
        this.context = c;
    }

    @Override
    public Intent getSetting() {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.iqoo.secure");
        if (intent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startActivity(intent);
            // A null return means the activity is already started, so callers must check for null
            // before launching anything.
            return null;
        }
        intent = new Intent();
        // This flag lets the returned Intent be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        return intent;
    }
}
