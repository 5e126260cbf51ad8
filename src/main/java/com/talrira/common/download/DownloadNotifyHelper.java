/*
 * Builds and posts a progress notification for each download URL, keyed so that repeated calls for
 * one URL update the same entry. getInstance lazily creates the shared instance and replaces the
 * static NotificationManager from the passed Context on every call, so it must run before
 * showNotify.
 */
package com.talrira.common.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.talrira.common.R;

import java.util.UUID;

/**
 * Desc   : 下载进度通知管理
 */

public class DownloadNotifyHelper {

    private static DownloadNotifyHelper mInstance;
    private static NotificationManager mNotifyManager;

    public static DownloadNotifyHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DownloadNotifyHelper();
        }
        mNotifyManager = ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        return mInstance;
    }

    public void showNotify(Context context, String url, String title, int progress) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        Intent intent = new Intent(context, DownloadNotificationClickReceiver.class);
        intent.putExtra(DownloadNotificationClickReceiver.KEY_DOWNLOAD_URL, url);
        intent.setAction(DownloadNotificationClickReceiver.ACTION_DOWNLOAD_FINISH);
        // A random request code gives each call its own PendingIntent instead of matching an
        // earlier one, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentTitle(title)
                .setContentText("正在下载...")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(100, progress, false);
        // At 100 the text changes to the finished message, and setProgress(0, 0, false) removes
        // the progress bar.
        if (progress == 100) {
            mBuilder.setContentText("下载完成").setProgress(0, 0, false);
        }
        Notification notification = mBuilder.build();
        // url.hashCode() is the notification id, so two URLs with equal hashes share and overwrite
        // one notification.
        mNotifyManager.notify(url.hashCode(), notification);
    }
}
