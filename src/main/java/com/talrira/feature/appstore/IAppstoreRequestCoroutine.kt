/*
 * Turns IAppstoreRequest callbacks into the result of a suspended coroutine. Success resumes the
 * continuation with the JSON object, and failure resumes it with an exception. Only one callback
 * may fire per instance, because a continuation can be resumed once.
 */
package com.talrira.feature.appstore

import android.content.Context
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

open class IAppstoreRequestCoroutine(cont: kotlin.coroutines.Continuation<JSONObject>, private val context: Context?) :
    IAppstoreRequest {

    /**
     * Without a context, failure messages skip the localized string.
     */
    @Deprecated("deprecated ")
    constructor(cont: Continuation<JSONObject>):this(cont, null)

    private val cont:Continuation<JSONObject>
    init {
        this.cont = cont
    }

    override fun onSuccess(res: JSONObject?) {
        // A null result throws NullPointerException here instead of resuming.
        this.cont.resume(res!!)
    }

    override fun onFail(path: String?) {
        // The message is path if given, else the localized text, else a built-in fallback.
        this.cont.resumeWithException(
            Exception(path ?: context?.getString(R.string.appstore_api_unknown_error) ?: "未知错误")
        )
    }
}
