/*
 * Coroutine bridge that resumes with the response's data and calls ApiUtils on neither path. No
 * toast is shown, and a parsed response never becomes a failure.
 */
package com.talrira.im.api.base

import com.talrira.api.ApiUtils
import java.io.Serializable
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Response

open class BaseModelCallback2CoroutineNoToast<TResponse : BaseResponse2<TData>, TData : Serializable> @Deprecated("use BaseModelCallback2CoroutineV2",ReplaceWith("BaseModelCallback2CoroutineV2<TResponse,TData>(genericType<TResponse>(),cont)")) constructor(
    clazz: Class<TResponse>,
    private val cont: Continuation<TData?>,
    val apiUtils: ApiUtils? = null
) : BaseModelCallback2<TResponse>(clazz) {
    override fun onSuccess(modelResponse: TResponse?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        // A null response or null data both resume as success with null.
        cont.resumeWith(Result.success(modelResponse?.data))
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        e?.printStackTrace()
        // Failures arrive as kotlin Error holding only the message.
        cont.resumeWith(Result.failure(Error(e?.message)))
    }
}
