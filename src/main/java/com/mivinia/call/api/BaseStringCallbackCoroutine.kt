/*
 * Turns an OkHttp string callback into a coroutine result. The Continuation is resumed with the
 * body text only when the HTTP status is successful; otherwise it is resumed with an exception.
 */
package com.mivinia.call.api

import com.talrira.im.api.base.BaseStringCallback
import com.mivinia.call.bridge.AppUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Response

class BaseStringCallbackCoroutine(private val cont: Continuation<String?>) : BaseStringCallback() {
    override fun onSuccess(s: String?, call: Call?, response: Response?) {
        if (response?.isSuccessful == true) {
            cont.resume(s)
        } else {
            // On an unsuccessful status, the error body text becomes the exception message, with
            // fixed fallback text when there is no body.
            val msg = response?.body()?.string() ?: "未知错误"
            cont.resumeWithException(Exception(msg))
        }
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        AppUtils.showApiErrorToast()
        // A toast is shown first, and a null exception is replaced so the coroutine still fails.
        cont.resumeWithException(e ?: Exception("未知错误"))
    }
}
