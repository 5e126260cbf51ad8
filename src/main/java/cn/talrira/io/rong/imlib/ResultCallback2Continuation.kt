/*
 * Adapts a RongIMClient ResultCallback to a coroutine Continuation, resuming it with either the
 * delivered value or a failure.
 */
package cn.talrira.io.rong.imlib

import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.RongIMClient.ResultCallback
import kotlin.coroutines.Continuation

class ResultCallback2Continuation<T>(private val continuation: Continuation<T>, val default: T) :ResultCallback<T>(){
    override fun onSuccess(message: T?) {
        // A null success value is replaced by default, so callers get a fallback instead of null.
        continuation.resumeWith(Result.success(message ?: default))
    }

    override fun onError(code: ErrorCode?) {
        // A null error code yields an exception with an empty message.
        continuation.resumeWith(Result.failure(Exception(code?.message ?: "")))
    }

}
