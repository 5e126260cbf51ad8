/*
 * Broadcasts app-store download and install results and reacts to some of them. Each sender helper
 * puts the app info under "app", plus either a file path under "file" or a message under "msg". It
 * then sends the broadcast with APPSTORE_PERMISSION_RECEIVER, so only receivers holding that
 * permission get it. AppStoreBroadcastReceiver handles only the two download actions and ignores
 * the install actions.
 */
package com.talrira.feature.appstore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.nativeapp.startAppStoreInstallApkActivity

/**
 * 下载应用成功
 */
const val ACTION_DOWNLOAD_APK_SUCCESS = "cn.talrira.feature.appstore.DOWNLOAD_APK_SUCCESS"

/**
 * 下载应用失败
 */
const val ACTION_DOWNLOAD_APK_FAILED = "cn.talrira.feature.appstore.DOWNLOAD_APK_FAILED"

/**
 * 安装应用失败
 */
const val ACTION_INSTALL_APK_FAILED = "cn.talrira.feature.appstore.INSTALL_APK_FAILED"

/**
 * 安装应用成功
 */
const val ACTION_INSTALL_APK_SUCCESS = "cn.talrira.feature.appstore.INSTALL_APK_SUCCESS"

/**
 * appstore广播接收权限
 */
const val APPSTORE_PERMISSION_RECEIVER = "cn.talrira.feature.appstore.permission.RECEIVER"

/**
 * 下载应用成功，可开始安装
 */
fun Context.broadcastDownloadApkSuccess(
        app: AppstoreApplicationInfo,
        file: String
) = sendBroadcast(
        Intent(ACTION_DOWNLOAD_APK_SUCCESS).apply {
            // These keys must match onReceive, which reads "app" back with getSerializableExtra
            // and casts it to AppstoreApplicationInfo.
            putExtra("app", app)
            putExtra("file", file)
        },
        APPSTORE_PERMISSION_RECEIVER
)

/**
 * 下载应用失败
 */
fun Context.broadcastDownloadApkFailed(
        app: AppstoreApplicationInfo,
        msg: String
) = sendBroadcast(
        Intent(ACTION_DOWNLOAD_APK_FAILED).apply {
            // This receiver does not read "msg".
            putExtra("app", app);
            putExtra("msg", msg)
        },
        APPSTORE_PERMISSION_RECEIVER
)

/**
 * 安装应用成功
 */
fun Context.broadcastInstallApkSuccess(
        app: AppstoreApplicationInfo,
        file: String
) = sendBroadcast(
        Intent(ACTION_INSTALL_APK_SUCCESS).apply {
            putExtra("app", app);
            putExtra("file", file)
        },
        APPSTORE_PERMISSION_RECEIVER
)

/**
 * 安装应用失败
 */
fun Context.broadcastInstallApkFailed(
        app: AppstoreApplicationInfo,
        msg: String
) = sendBroadcast(
        Intent(ACTION_INSTALL_APK_FAILED).apply {
            putExtra("app", app);
            putExtra("msg", msg)
        },
        APPSTORE_PERMISSION_RECEIVER
)

class AppStoreBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = AppStoreBroadcastReceiver::class.java.simpleName
    }

    override fun onReceive(
            context: Context?,
            intent: Intent?
    ) {
        // A null intent or an unlisted action matches no branch, so nothing happens.
        when (intent?.action) {
            ACTION_DOWNLOAD_APK_SUCCESS -> {
                try {
                    // If "app" is missing or of another type, the cast throws, and the catch block
                    // logs the error and shows the failure toast.
                    val info = intent.getSerializableExtra("app") as AppstoreApplicationInfo
                    // A missing path becomes "", which is still passed to the install activity.
                    val file = intent.getStringExtra("file") ?: ""
                    // With a null context, the install is skipped without any message.
                    context?.run {
                        startAppStoreInstallApkActivity(info, file)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "onReceive ACTION_DOWNLOAD_APK_SUCCESS error:${e.message}", e)
                    Toast.makeText(context!!, context.getString(R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                }
            }
            ACTION_DOWNLOAD_APK_FAILED -> {
                // A failed download shows the install-failure text, and the broadcast's "msg" is
                // not shown.
                Toast.makeText(context!!, context.getString(R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
