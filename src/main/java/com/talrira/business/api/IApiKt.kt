/*
 * Turns the callback-based postJson into a suspend call that resumes with the response's data, or
 * null, through the continuation passed to BaseModelCallback2Coroutine2.
 */
package com.talrira.business.api

import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import com.talrira.im.api.base.BaseResponse2
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import kotlin.coroutines.suspendCoroutine

/**
 * Reified parameters let TypeToken capture the full generic response type at runtime instead of an
 * erased one.
 */
suspend inline fun <reified TResponse : BaseResponse2<TData>, reified TData: Serializable> IApi.postJsonAsync(path: String, params: Any?): TData? =
    suspendCoroutine { continuation ->
        val type = object : TypeToken<TResponse>() {}.type
        postJson(path, params, BaseModelCallback2Coroutine2<TResponse, TData>(type, continuation))
    }
