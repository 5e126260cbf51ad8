/*
 * Resumes a coroutine with the whole parsed response rather than its data, so callers read msg and
 * other fields themselves. Neither path makes a success check or shows a toast.
 */
package com.talrira.im.api.base

import com.talrira.api.ApiUtils
import java.io.Serializable
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Response

open class BaseModelCallback2Coroutine2Response<TResponse : BaseResponse2<TData>, TData : Serializable>(
    clazz: Class<TResponse>,
    private val cont: Continuation<TResponse?>,
    val apiUtils: ApiUtils? = null
) : BaseModelCallback2<TResponse>(clazz) {
    override fun onSuccess(modelResponse: TResponse?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        // A null parsed response resumes as success with null.
        cont.resumeWith(Result.success(modelResponse))
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        e?.printStackTrace()
        // Only e's message is kept; a null exception gives an Error whose message is null.
        cont.resumeWith(Result.failure(Error(e?.message)))
    }
}
