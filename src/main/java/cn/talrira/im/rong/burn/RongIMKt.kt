/*
 * Extension functions on RongIM for burn-after-reading messages. One stores a local destroyed
 * placeholder for a burn text or image message in the same conversation, keeping the original's
 * direction and sent time. The other sends a notification message carrying the original's uId.
 * Each callback version has a suspend twin that wraps it in suspendCoroutine. The twin returns the
 * Message? given to onSuccess and turns onError into a thrown exception. Exceptions thrown
 * synchronously, such as for unsupported content, reach the suspend caller through the
 * continuation too.
 */
package cn.talrira.im.rong.burn

import cn.talrira.im.rong.burn.message.BurnDestroyNotificationMessageContent
import cn.talrira.im.rong.burn.message.BurnImageDestroyMessageContent
import cn.talrira.im.rong.burn.message.BurnImageMessageContent
import cn.talrira.im.rong.burn.message.BurnTextDestroyMessageContent
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun RongIM.insertBurnDestroyMessage(
    destroyingMessage: Message,
    resultCallback: RongIMClient.ResultCallback<Message>
) {
    // Only BurnTextMessageContent and BurnImageMessageContent are accepted; any other content
    // throws here, before anything is inserted, so resultCallback is never called.
    val content: MessageContent = when (destroyingMessage.content) {
        is BurnTextMessageContent -> BurnTextDestroyMessageContent()
        is BurnImageMessageContent -> BurnImageDestroyMessageContent()
        else -> throw Exception("Not support message type")
    }

    when (destroyingMessage.messageDirection) {
        Message.MessageDirection.SEND -> {
            // A sent original yields an outgoing placeholder with status READ and the original's
            // sentTime.
            insertOutgoingMessage(
                destroyingMessage.conversationType,
                destroyingMessage.targetId,
                Message.SentStatus.READ,
                content,
                destroyingMessage.sentTime,
                resultCallback
            )
        }
        Message.MessageDirection.RECEIVE -> {
            // A received original yields an incoming placeholder that keeps the original
            // senderUserId and sentTime.
            insertIncomingMessage(
                destroyingMessage.conversationType,
                destroyingMessage.targetId,
                destroyingMessage.senderUserId,
                Message.ReceivedStatus(1),
                content,
                destroyingMessage.sentTime,
                resultCallback
            )
        }
    }
}

suspend fun RongIM.insertBurnDestroyMessage(
    destroyingMessage: Message
) = suspendCoroutine<Message?> { continuation ->
    try {
        // Each callback resumes the continuation exactly once.
        insertBurnDestroyMessage(destroyingMessage, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                continuation.resume(message)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                // A null errorCode still fails the call, with an empty exception message.
                continuation.resumeWithException(Exception(errorCode?.message      ?: ""))
            }
        })
    } catch (e: Exception){
        // Catches the unsupported-content exception from the callback version, so it surfaces as a
        // thrown exception from this suspend call.
        continuation.resumeWithException(e)
    }
}

fun RongIM.sendBurnDestroyNotificationMessage(
    message: Message,
    callback: IRongCallback.ISendMessageCallback
) {
    // The notification content is built from the uId of the message being destroyed.
    val burnDestroyNotificationMessageContent =
        BurnDestroyNotificationMessageContent.CREATOR.obtain(message.uId)
    // The notification is addressed to the original's senderUserId in the same conversation type.
    val destroyMessage =
        Message.obtain(
            message.senderUserId,
            message.conversationType,
            burnDestroyNotificationMessageContent
        )
    // Sends through RongIM.getInstance() rather than the receiver, with empty push content and
    // null push data.
    RongIM.getInstance()
        .sendMessage(destroyMessage, "", null, object : IRongCallback.ISendMessageCallback {
            override fun onSuccess(message: Message?) {
                callback.onSuccess(message)
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                callback.onError(message, errorCode)
            }

            // onAttached is ignored; only success and error are forwarded to the caller.
            override fun onAttached(message: Message?) {

            }
        })
}

suspend fun RongIM.sendBurnDestroyNotificationMessage(
    message: Message
) = suspendCoroutine<Message?> { continuation ->
    try {
        sendBurnDestroyNotificationMessage(message, object : IRongCallback.ISendMessageCallback {
            override fun onSuccess(message: Message?) {
                continuation.resume(message)
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                // Send failures become an exception carrying the error code's message, or an empty
                // message when the code is null.
                continuation.resumeWithException(Exception(errorCode?.message ?: ""))
            }

            override fun onAttached(message: Message?) {

            }
        })
    } catch (e: Exception) {
        continuation.resumeWithException(e)
    }
}
