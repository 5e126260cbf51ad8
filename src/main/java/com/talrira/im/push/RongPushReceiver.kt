/*
 * Handles callbacks from the Rong push SDK. It logs arrivals and routes clicks on admin-sourced
 * pushes straight into the app. A click builds a conversation deep link from the message's fields
 * and starts the matching activity inside this package. All other clicks are left to the SDK.
 */
package com.talrira.im.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class RongPushReceiver : PushMessageReceiver() {

    override fun onNotificationMessageArrived(
        context: Context,
        pushType: PushType,
        pushNotificationMessage: PushNotificationMessage
    ): Boolean {
        // The counter lives in the companion and is only read here.
        Log.i("RongPushReceiver", "RongPushReceiver=$mOfflineMsgCount")
        return false
    }

    override fun onNotificationMessageClicked(
        context: Context,
        pushType: PushType,
        pushNotificationMessage: PushNotificationMessage
    ): Boolean {
        Log.i("RongPushReceiver", "${pushNotificationMessage}")
        // Offline and admin pushes are both marked as push launches, so inside the admin branch
        // below this value is always "true".
        val isFromPush: String = if (pushNotificationMessage.sourceType ==
            PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE ||
            pushNotificationMessage.sourceType == PushNotificationMessage.PushSourceType.FROM_ADMIN)
            // 离线消息和通过监控平台发送的推送，都统一标记成通过 push 消息启动
            "true"
        else
            "false"
        if (pushNotificationMessage.sourceType == PushNotificationMessage.PushSourceType.FROM_ADMIN) {
            val intent = Intent()
            // A new task is needed because the activity is started from a plain Context rather
            // than an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val data = Uri.parse("rong://" + context.packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(pushNotificationMessage.conversationType.getName())
                .appendQueryParameter("targetId", pushNotificationMessage.targetId)
                .appendQueryParameter(
                    "title",
                    if (TextUtils.isEmpty(pushNotificationMessage.pushTitle)) pushNotificationMessage.targetUserName else pushNotificationMessage.pushTitle
                )
                .appendQueryParameter("isFromPush", isFromPush)
                .build()
            intent.data = data
            // Limiting the intent to this package keeps the link from resolving to another app's
            // handler.
            intent.setPackage(context.packageName)
            context.startActivity(intent)
            // Returning true reports the click as consumed; false leaves it to the SDK's default
            // handling.
            return true
        }
        return false
    }

    companion object {
        private var mOfflineMsgCount = 0

        @JvmStatic
        fun resolveHWPushError(activity: Activity, errorCode: Long) {
        }
    }
}
