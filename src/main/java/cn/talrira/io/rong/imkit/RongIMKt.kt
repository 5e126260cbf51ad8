/*
 * Wraps callback-based RongIM conversation calls as suspend functions. Each call resumes with the
 * callback result, or with an exception built from the error code. Reading the top state falls
 * back to a cache on RongKitContext when no conversation comes back. Writing the top state updates
 * that cache in a separately launched coroutine that the caller does not wait for. The
 * notification status read builds on getConversationAsync.
 */
package cn.talrira.io.rong.imkit

import com.talrira.feature.rong.RongKitContext
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun RongIM.getConversationAsync(type: Conversation.ConversationType, targetId: String): Conversation? {
    return suspendCoroutine { continuation ->
        try {
            getConversation(type, targetId, object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    continuation.resume(conversation)
                }

                override fun onError(error: RongIMClient.ErrorCode?) {
                    // The error code's message, or "unknown error" when the code is null, becomes
                    // the text of a plain Exception, so callers catch one exception type.
                    continuation.resumeWithException(Exception(error?.message ?: "unknown error"))
                }
            })
        } catch (e: Exception) {
            // A synchronous throw from getConversation itself reaches the caller through the
            // continuation rather than escaping suspendCoroutine.
            continuation.resumeWithException(e)
        }
    }
}

suspend fun RongIM.getConversationToTopAsync(type: Conversation.ConversationType, targetId: String): Boolean {
    val conversation = this.getConversationAsync(type, targetId)
    return if (conversation != null) {
        conversation.isTop
    } else {
        // No conversation available, fall back to the locally cached state
        RongKitContext.context.getConversationToTopFromCache(type, targetId)
    }
}

suspend fun RongIM.setConversationToTopAsync(type: Conversation.ConversationType, targetId: String, isTop: Boolean): Boolean? {
    // Update the local cache in the background alongside the remote call
    GlobalScope.launch {
        RongKitContext.context.setConversationToTopToCache(type, targetId, isTop)
    }
    return suspendCoroutine { continuation ->
        setConversationToTop(type, targetId, isTop, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                continuation.resume(result)
            }

            override fun onError(error: RongIMClient.ErrorCode?) {
                continuation.resumeWithException(Exception(error?.message ?: "unknown error"))
            }
        })
    }
}

/**
 * The non-null assertion throws NullPointerException when getConversationAsync returns null;
 * errors from the callback propagate unchanged.
 */
suspend fun RongIM.getConversationNotificationStatusAsync(type: Conversation.ConversationType, targetId: String): Conversation.ConversationNotificationStatus =
    getConversationAsync(type, targetId)!!.notificationStatus
