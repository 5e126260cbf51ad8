package io.rong.imkit.manager

import android.content.Context
import android.net.Uri
import cn.talrira.im.rong.burn.BurnUtils
import cn.talrira.im.rong.burn.message.BurnImageMessageContent
import io.rong.imkit.RongIM
import io.rong.imkit.sendImageMessage
import io.rong.imkit.sendMediaMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

/**
 * Sends the pictures picked in a chat one by one, in the order picked, each as its own image
 * message uploaded through the app's file API.
 */
class MySendImageManager private constructor() {

    /** Plain image messages; origin sends the full-size picture. */
    fun sendImages(context: Context, conversationType: Conversation.ConversationType, targetId: String, uris: List<Uri>, origin: Boolean) {
        for (uri in uris) {
            val content = ImageMessage.obtain(uri, uri, origin)
            RongIM.getInstance().sendImageMessage(context, Message.obtain(targetId, conversationType, content))
        }
    }

    /** Burn-after-reading image messages with the conversation's reading time, uploaded as media. */
    fun sendBurnImages(context: Context, conversationType: Conversation.ConversationType, targetId: String, uris: List<Uri>, origin: Boolean) {
        val seconds = BurnUtils.getReadingSecondTime(targetId, conversationType)
        for (uri in uris) {
            val content = BurnImageMessageContent.obtain(uri, uri, origin, seconds)
            RongIM.getInstance().sendMediaMessage(context, Message.obtain(targetId, conversationType, content))
        }
    }

    companion object {
        private val instance = MySendImageManager()

        @JvmStatic
        fun getInstance(): MySendImageManager = instance
    }
}
