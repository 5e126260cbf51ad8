/*
 * Helpers around the RongIM client: a check that a token exists and that a connection is live or
 * under way, starting one if not, and a lazily built image option set for user avatars. init
 * stores a context-holding singleton in the public static instance.
 */
package com.talrira.im.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.talrira_rong.R;
import com.talrira.im.ui.rong.manager.RongManager;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongAppUtils{
    private static DisplayImageOptions mUserAvatarDisplayImageOptions;

    public static RongAppUtils instance;

    private Context context;

    private RongAppUtils(Context context){
        this.context = context;
    }

    public static void init(Context context){
        if (instance != null){
            Log.w("RongAppUtils","duplicate init");
        }
        // A second init only logs a warning, and the old instance is still replaced.
        instance = new RongAppUtils(context);
    }

    public static boolean checkPushRongPassed() {
        if (TextUtils.isEmpty(RongManager.INSTANCE.getRongToken())) {
            return false;
        } else {
            // && binds tighter than ||, so this reconnects when RongIM is null or the status is
            // neither CONNECTED nor CONNECTING.
            if (RongIM.getInstance() == null
                    || !RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.equals(RongIM.getInstance().getCurrentConnectionStatus())
                    && !RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.equals(RongIM.getInstance().getCurrentConnectionStatus())) {
                RongManager.INSTANCE.connect();
            }
            // Returns true whenever a token exists, even when connect was just started and has not
            // finished.
            return true;
        }
    }

    public static DisplayImageOptions getUserAvatarDisplayImageOptions() {

        // Built on the first call and reused; loading, empty-URI and failure all show the default
        // avatar, cached in memory and on disk.
        if (mUserAvatarDisplayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            mUserAvatarDisplayImageOptions = builder
                    .showImageOnLoading(R.drawable.default_useravatar)
                    .showImageForEmptyUri(R.drawable.default_useravatar)
                    .showImageOnFail(R.drawable.default_useravatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

        }
        return mUserAvatarDisplayImageOptions;
    }
}
