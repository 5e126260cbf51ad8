/*
 * Suspending wrappers that turn RongIMClient callback calls into coroutine results. Each suspends
 * through suspendCoroutine, hands the SDK a callback that resumes the continuation, and resumes
 * with failure if the call itself throws synchronously. asyncify applies the same pattern to any
 * ResultCallback-based call on a continuation the caller already holds.
 */
package cn.talrira.io.rong.imlib

import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.RongIMClient.ResultCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

suspend fun RongIMClient.getMessageByUid(uid: String): Message? = suspendCoroutine {
    continuation->
    try {
        getMessageByUid(uid, object: ResultCallback<Message?>(){
            override fun onSuccess(message: Message?) {
                continuation.resumeWith(Result.success(message))
            }

            override fun onError(code: ErrorCode?) {
                // A null error code still produces a failure, carrying an empty message.
                continuation.resumeWith(Result.failure(Exception(code?.message ?: "")))
            }
        })
    }
    catch (e: Exception) {
        continuation.resumeWith(Result.failure(e))
    }
}

suspend fun RongIMClient.getConversationListAsync(): List<Conversation> = suspendCoroutine {
    continuation->
    val conversations = listOf<Conversation>()
    try {
        getConversationList(ResultCallback2Continuation(continuation, conversations))
    }
    catch (e: Exception) {
        continuation.resumeWith(Result.failure(e))
    }
}

/**
 * The block receives the adapter callback and must pass it to the SDK call; exceptions thrown
 * while starting that call become a failure result.
 */
fun <T> Continuation<T>.asyncify(default: T, block: (ResultCallback<T>) -> Unit) {
    try {
        block(ResultCallback2Continuation(this, default))
    }
    catch (e: Exception) {
        this.resumeWith(Result.failure(e))
    }
}
