/*
 * Adapts a BaseModelCallback2 callback to a coroutine Continuation: a parsed BaseResponse2 resumes
 * it with its data, while an ApiUtils reject or a request error resumes it with a failure carrying
 * a message.
 */
package com.talrira.im.api.base

import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import java.io.Serializable
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Response

open class BaseModelCallback2Coroutine<TData : Serializable> @Deprecated("use BaseModelCallback2CoroutineV2",ReplaceWith("BaseModelCallback2CoroutineV2<BaseResponse2<TData?>,TData>(genericType<BaseResponse2<TData?>>(),cont,apiUtils)")) constructor(
    clazz: Class<BaseResponse2<TData>>,
    private val cont: Continuation<TData?>,
    val apiUtils: ApiUtils? = null
) : BaseModelCallback2<BaseResponse2<TData>>(clazz) {
    override fun onSuccess(modelResponse: BaseResponse2<TData>?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        // With apiUtils null the check yields null, not true, so the response resumes as success,
        // even when data is null.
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
        // The failure is a kotlin Error, not an Exception, and keeps only the message, not the
        // original exception as cause.
        cont.resumeWith(Result.failure(Error(e?.message)))
    }
}
