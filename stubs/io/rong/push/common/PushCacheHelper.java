// Stand-in for io.rong.push.common.PushCacheHelper of RongCloud IMLib 4.x: push settings kept in shared preferences.
package io.rong.push.common;

import android.content.Context;

public class PushCacheHelper {
    private static final String SP_NAME = "RongPushAppConfig";
    private static final PushCacheHelper INSTANCE = new PushCacheHelper();

    public static PushCacheHelper getInstance() { return INSTANCE; }

    public void setPushContentShowStatus(Context context, boolean show) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("push_content_show", show).apply();
    }

    public boolean getPushContentShowStatus(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("push_content_show", true);
    }
}
