/*
 * Wraps RongIM's callback-based latest-message lookup in suspend functions. The request is issued
 * on the main dispatcher, and suspendCoroutine bridges the callback, so success resumes with the
 * list and an error resumes by throwing. The single-message variant is built on the list variant.
 */
package cn.talrira.feature.rong.imkit

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun RongIM.getLatestMessagesAsync(
    conversationType: Conversation.ConversationType?,
    targetId: String?,
    count: Int
) = withContext(Dispatchers.Main) {
    suspendCoroutine<List<Message?>> { continuation ->
        try {
            getLatestMessages(
                conversationType,
                targetId,
                count,
                object : RongIMClient.ResultCallback<List<Message?>>() {
                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        // A null error code yields an exception whose message is the string
                        // "null".
                        continuation.resumeWithException(Exception(errorCode?.message.toString()))
                    }

                    override fun onSuccess(t: List<Message?>?) {
                        // A null result is returned as an empty list, so callers never receive a
                        // null list.
                        continuation.resume(t ?: emptyList())
                    }
                })
        } catch (e: Exception) {
            // Catches exceptions thrown synchronously while issuing the call, so the caller is
            // resumed instead of being left suspended.
            continuation.resumeWithException(e)
        }
    }
}

/**
 * Asks for one message and returns null when the list is empty; the element itself may also be
 * null.
 */
suspend fun RongIM.getLatestMessageAsync(
    conversationType: Conversation.ConversationType?,
    targetId: String?
) =
    getLatestMessagesAsync(conversationType, targetId, 1).firstOrNull()
