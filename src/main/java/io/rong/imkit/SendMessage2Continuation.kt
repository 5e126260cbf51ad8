/*
 * Bridges the callback-based send-message API to a coroutine by resuming the wrapped continuation
 * with the sent message on success or with an exception on failure.
 */
package io.rong.imkit

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SendMessage2Continuation(continuation: Continuation<Message>) :
    IRongCallback.ISendMessageCallback {

    private val continuation = continuation


    /**
     * Attachment is not a final outcome, so the continuation is left untouched here.
     */
    override fun onAttached(message: Message) {

    }

    override fun onSuccess(message: Message) {
        continuation.resume(message)
    }

    override fun onError(message: Message, code: RongIMClient.ErrorCode?) {
        // A null error code gives an exception with an empty message.
        continuation.resumeWithException(Exception(code?.message ?: ""))
    }
}
