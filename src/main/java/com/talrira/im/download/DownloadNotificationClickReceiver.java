/*
 * Opens a downloaded file when this broadcast receiver gets either the app's own download-finished
 * broadcast or the system DownloadManager's completion broadcast. A click on a system download
 * notification instead opens the system downloads list. The file path comes from an intent extra
 * or from the download-ID cache kept by SystemDownloadHelper. A failure to open is logged and
 * shown as a toast.
 */
package com.talrira.im.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrira.im.common.R;
import com.talrira.im.utils.CallOtherOpenFile;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.ToastUtils;

public class DownloadNotificationClickReceiver extends BroadcastReceiver {
    public static final String KEY_DOWNLOAD_URL = "key_download_url";
    public static final String KEY_DOWNLOAD_PATH = "key_download_path";
    public static final String ACTION_DOWNLOAD_FINISH = "action_download_finish";

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = null;
        if (ACTION_DOWNLOAD_FINISH.equals(intent.getAction())) {
            path = intent.getStringExtra(KEY_DOWNLOAD_PATH);
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // The download ID defaults to -1 when the extra is missing. An ID not present in the
            // cache gives a null path, and nothing is opened.
            path = SystemDownloadHelper.Companion.getMDownLoadCache().get(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            // Returns early because this action carries no file to open. FLAG_ACTIVITY_NEW_TASK is
            // needed to start an activity from a receiver's non-activity context.
            context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        // An action matching none of the branches leaves the path null, so the broadcast is
        // ignored.
        if (!TextUtils.isEmpty(path)) {
            try {
                CallOtherOpenFile.openFile(context, path);
            } catch (Exception e) {
                LogUtils.e(String.format("errMsg=%s", e.getMessage()));
                ToastUtils.show(context.getString(R.string.common_download_file_open_failed));
            }
        }
    }
}
