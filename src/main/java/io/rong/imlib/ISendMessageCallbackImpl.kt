package io.rong.imlib

import android.util.Log
import io.rong.imlib.model.Message

/**
 * A send callback with every step optional: callers override only what they need, and a failed
 * send is at least logged.
 */
open class ISendMessageCallbackImpl : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    override fun onSuccess(message: Message?) {
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        Log.w("ISendMessageCallback", "send failed: messageId=${message?.messageId}, errorCode=$errorCode")
    }
}
