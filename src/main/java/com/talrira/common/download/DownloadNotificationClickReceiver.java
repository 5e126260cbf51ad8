/*
 * Handles the broadcast sent when a download notification is tapped. It looks up the saved path
 * for the URL carried in the intent, asks SchemeHelper for an Intent that opens that file, and
 * shows a toast if building or launching it throws.
 */
package com.talrira.common.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrira.common.utils.ToastUtils;

/**
 * Desc   : 点击通知栏广播
 */

public class DownloadNotificationClickReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD_FINISH = "action_download_finish";
    public static final String KEY_DOWNLOAD_URL = "key_download_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_DOWNLOAD_FINISH.equals(action)) {
            String url = intent.getStringExtra(KEY_DOWNLOAD_URL);
            String file = DownloadHelper.getDestFilePath(url);
            // Nothing happens while the download is unfinished, or when it finished in an earlier
            // process, because the path map lives only in memory.
            if (TextUtils.isEmpty(file)) {
                return;
            }
            try {
                Intent i = SchemeHelper.openFile(context, file);
                // A receiver's Context is normally not an Activity, and starting an activity from
                // outside one requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } catch (Exception e) {
                ToastUtils.show("无法打开文件");
            }
        }
    }
}
