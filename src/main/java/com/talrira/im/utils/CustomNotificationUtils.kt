package com.talrira.im.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talrira.im.common.R
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.Locale

/**
 * The app's own notification for a received IM message (used instead of the kit's default one
 * when the build flag useCustomNotification is on). Tapping it opens the conversation.
 */
object CustomNotificationUtils {
    private const val CHANNEL_ID = "im_message"

    /** Posts the notification; true tells the kit not to post its default one. */
    fun sealCustomNotification(context: Context, message: Message): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating an existing channel again leaves the user's
        // settings for it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val title = when (message.conversationType) {
            Conversation.ConversationType.GROUP ->
                RongUserInfoManager.getInstance().getGroupInfo(message.targetId)?.name
            else -> RongUserInfoManager.getInstance().getUserInfo(message.senderUserId)?.name
        } ?: message.targetId
        val content = message.content
        // Only text messages show their content; any other content type posts an empty body.
        val text = if (content is TextMessage) content.content else ""
        val uri = Uri.parse("rong://" + context.applicationInfo.packageName).buildUpon()
            .appendPath("conversation")
            .appendPath(message.conversationType.getName().lowercase(Locale.US))
            .appendQueryParameter("targetId", message.targetId)
            .appendQueryParameter("title", title)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is the message id, so each message gets its own PendingIntent rather
        // than reusing another message's.
        val pendingIntent = PendingIntent.getActivity(
            context, message.messageId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The id is the target id's hash, so each conversation holds at most one notification, and
        // later messages overwrite it.
        manager.notify(message.targetId.hashCode(), notification)
        return true
    }
}
