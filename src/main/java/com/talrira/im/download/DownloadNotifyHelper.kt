/*
 * Posts and updates a progress notification for a download. On Android O and later it uses the
 * platform builder with a channel, and below that it uses NotificationCompat. getInstance must run
 * first, because it stores the NotificationManager in the companion, and showNotify and cancel
 * dereference it; getInstance also returns one shared instance. The file path and the custom
 * intent are instance state kept between calls, so they stay in effect until they are replaced.
 */
package com.talrira.im.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talrira.im.common.R
import java.util.UUID

class DownloadNotifyHelper {

    /**
     * Set only by the five-argument showNotify; the four-argument overload reuses whatever path
     * the last such call stored.
     */
    private var mFilePath: String? = null
    /**
     * When non-null, replaces the default broadcast intent for every following notification.
     */
    private var mPendingIntent: Intent? = null

    fun setPendingIntent(intent: Intent?): DownloadNotifyHelper {
        mPendingIntent = intent
        return this
    }

    fun showNotify(context: Context, url: String, title: String?, progress: Int, filePath: String?) : Int {
        mFilePath = filePath

        return showNotify(context, url, title, progress)
    }

    fun showNotify(context: Context, url: String, title: String?, progress: Int) : Int{
        // The default target is the click receiver, carrying the url, the stored path and the
        // finish action.
        val clickIntent= mPendingIntent ?: Intent(context, DownloadNotificationClickReceiver::class.java).apply {
            putExtra("key_download_url", url)
            putExtra("key_download_path", mFilePath)
            action = "action_download_finish"
        }

        // A random request code makes each PendingIntent distinct, so earlier ones are not
        // overwritten; ONE_SHOT lets each be sent only once.
        val pendingIntent =
            PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), clickIntent, PendingIntent.FLAG_ONE_SHOT)
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("emp_webview_file_download", "文件下载", NotificationManager.IMPORTANCE_LOW)
            val builder = Notification.Builder(context)
            mNotifyManager!!.createNotificationChannel(channel)
            builder.setChannelId("emp_webview_file_download")
                .setContentTitle(title)
                .setContentText(context.getString(
                    if (progress == 100) {
                        R.string.common_download_status_finish
                    } else {
                        R.string.common_download_status_downloading
                    }
                ))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setProgress(100, progress, false)
                .setSmallIcon(R.drawable.ic_launcher)
            notification = builder.build()
        } else {
            val builder = NotificationCompat.Builder(context)
            builder.setContentTitle(title)
                .setContentText(context.getString(
                    if (progress == 100) {
                        R.string.common_download_status_finish
                    } else {
                        R.string.common_download_status_downloading
                    }
                ))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(100, progress, false)
                .setChannelId("emp_webview_file_download")
            notification = builder.build()
        }
        // The id comes from the url, so repeated calls for the same url update one notification;
        // callers pass the returned id to cancel.
        val id = url.hashCode()
        mNotifyManager!!.notify(id, notification)
        return id
    }

    fun cancel(notificationId : Int){
        mNotifyManager!!.cancel(notificationId)
    }

    companion object {
        private var mInstance: DownloadNotifyHelper? = null
        private var mNotifyManager: NotificationManager? = null

        /**
         * Creates the shared instance on first use and refreshes the manager from the application
         * context on every call.
         */
        @JvmStatic
        fun getInstance(context: Context) : DownloadNotifyHelper {
            if (mInstance == null) {
                mInstance = DownloadNotifyHelper()
            }
            mNotifyManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return mInstance!!
        }
    }
}
