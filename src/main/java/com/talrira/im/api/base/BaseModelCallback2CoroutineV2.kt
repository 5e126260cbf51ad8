/*
 * Coroutine bridge for BaseModelCallback2: a parsed response resumes the continuation with its
 * data unless ApiUtils flags it. A request error resumes it with a failure after an ApiUtils
 * toast. Failures here are java.lang.Exception rather than Error, so a catch of Exception around
 * the suspending call receives them.
 */
package com.talrira.im.api.base

import androidx.annotation.Keep
import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import java.io.Serializable
import java.lang.reflect.Type
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Response

/**
 * Keep preserves this class and its members through code shrinking.
 */
@Keep
open class BaseModelCallback2CoroutineV2<TResponse : BaseResponse2<TData>, TData : Serializable> : BaseModelCallback2<TResponse> {
    private val cont: Continuation<TData?>
    val apiUtils: ApiUtils?

    @Deprecated("use genericType<>", ReplaceWith("BaseModelCallback2CoroutineV2<TResponse,TData>(genericType<>(),cont,apiUtils)"))
    constructor(clazz: Class<TResponse>, cont: Continuation<TData?>, apiUtils: ApiUtils? = null) : super(clazz) {
        this.cont = cont
        this.apiUtils = apiUtils
    }

    /**
     * Pass genericType<TResponse>() here so the full parameterized response type, type arguments
     * included, reaches the base class.
     */
    constructor(clazz: Type, cont: Continuation<TData?>, apiUtils: ApiUtils? = null) : super(clazz) {
        this.cont = cont
        this.apiUtils = apiUtils
    }

    override fun onSuccess(modelResponse: TResponse?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        if (apiUtils?.showApiSucceedErrorToast(modelResponse) == true) {
            cont.resumeWith(Result.failure(Exception(modelResponse?.msg ?: "未知错误")))
        } else {
            cont.resumeWith(Result.success(modelResponse?.data))
        }
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        apiUtils?.showApiErrorToast()
        e?.printStackTrace()
        cont.resumeWith(Result.failure(Exception(e?.message)))
    }
}
