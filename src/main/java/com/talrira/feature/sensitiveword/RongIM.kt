/*
 * Extension functions on a nullable RongIM that insert a local information notice into a
 * conversation, warning that the user's sent content was flagged. The older overload passes a null
 * context, so it always uses the built-in Chinese text. Nothing is inserted when the receiver is
 * null, and the insert result is only logged.
 */
package com.talrira.feature.sensitiveword

import android.content.Context
import android.util.Log

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.InformationNotificationMessage

@Deprecated("", ReplaceWith("insertSensitiveNotificationMessage(context,targetId,conversationType)"))
fun RongIM?.insertSensitiveNotificationMessage(targetId: String?, conversationType: Conversation.ConversationType?) {
    insertSensitiveNotificationMessage(null, targetId, conversationType)
}

fun RongIM?.insertSensitiveNotificationMessage(context: Context?, targetId: String?, conversationType: Conversation.ConversationType?) {
    // Without a context the string resource cannot be read, so the hard-coded Chinese notice is
    // used instead.
    val translation = context?.getString(com.talrira.talrira_rong.R.string.rc_sensitive_word_notice_message) ?: "温馨提示：您发送的内容存在违规"
    // This Message is built only to carry the conversation type, target id and content into
    // insertOutgoingMessage.
    val message = Message.obtain(targetId, conversationType, InformationNotificationMessage.obtain(translation))
    if (this != null) {
        this.insertOutgoingMessage(message.conversationType,
                message.targetId,
                Message.SentStatus.SENT,
                message.content,
                object : RongIMClient.ResultCallback<Message>() {

                    override fun onSuccess(message: Message?) {
                        // Success is logged at error level too, so both outcomes show up under the
                        // same tag.
                        Log.e("insertSensitiveNoti", "onSuccess")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        Log.e("insertSensitiveNoti", "errCode = $errorCode")
                    }
                })
    }
}
