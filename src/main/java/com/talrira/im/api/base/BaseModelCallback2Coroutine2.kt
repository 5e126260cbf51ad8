/*
 * Turns a BaseModelCallback2 result into a coroutine resumption, generic over the concrete
 * BaseResponse2 subtype. Both constructors only store the continuation and ApiUtils for the
 * callbacks. onSuccess unwraps data or fails, and onError shows a toast through ApiUtils before
 * failing.
 */
package com.talrira.im.api.base

import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import java.io.Serializable
import java.lang.reflect.Type
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Response

open class BaseModelCallback2Coroutine2<TResponse : BaseResponse2<TData>, TData : Serializable> :
    BaseModelCallback2<TResponse> {
    private val cont: Continuation<TData?>
    val apiUtils: ApiUtils?

    @Deprecated("use BaseModelCallback2CoroutineV2",ReplaceWith("BaseModelCallback2CoroutineV2<TResponse,TData>(genericType<TResponse>(),cont,apiUtils)"))
    constructor(clazz: Class<TResponse>, cont: Continuation<TData?>, apiUtils: ApiUtils? = null) : super(clazz) {
        this.cont = cont
        this.apiUtils = apiUtils
    }

    @Deprecated("use BaseModelCallback2CoroutineV2",ReplaceWith("BaseModelCallback2CoroutineV2<TResponse,TData>(genericType<TResponse>(),cont,apiUtils)"))
    constructor(clazz: Type, cont: Continuation<TData?>, apiUtils: ApiUtils? = null) : super(clazz) {
        this.cont = cont
        this.apiUtils = apiUtils
    }

    override fun onSuccess(modelResponse: TResponse?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        // A true result from ApiUtils turns a parsed response into a failure, using msg, or the
        // fixed fallback text when msg is null.
        if (apiUtils?.showApiSucceedErrorToast(modelResponse) == true) {
            cont.resumeWith(Result.failure(Error(modelResponse?.msg ?: "未知错误")))
        } else {
            cont.resumeWith(Result.success(modelResponse?.data))
        }
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        apiUtils?.showApiErrorToast()
        e?.printStackTrace()
        // Error is not an Exception subclass, so a catch of Exception around the awaiting call
        // won't see this failure.
        cont.resumeWith(Result.failure(Error(e?.message)))
    }
}
