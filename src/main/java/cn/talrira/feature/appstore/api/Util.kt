/*
 * Turns the callback-based postWithJsonParams into a suspend call: success resumes with
 * Gson-decoded data, failure resumes with an exception.
 */
package cn.talrira.feature.appstore.api

import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiRequest
import com.talrira.api.bean.ApiPage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Inline with reified TData so Gson gets TData::class.java at runtime; generic arguments of TData
 * are erased there.
 */
suspend inline fun <reified TData> ApiRequestUtil.Companion.postWithJsonParamsAsync(
    api: String,
    paramJson: JsonObject,
): TData? =
    suspendCancellableCoroutine { cont ->
        postWithJsonParams(
            api,
            paramJson,
            object : IApiRequest {
                override fun onSuccess(
                    dataObj: JsonElement?,
                    page: ApiPage?,
                    timestamp: String?,
                    allJsonObj: JsonObject?,
                ) {
                    // A null dataObj skips parsing and resumes with null.
                    val data =
                        dataObj?.let { data ->
                            Gson().fromJson(data.toString(), TData::class.java)
                        }
                    cont.resume(data) {}
                }

                override fun onFail(
                    msg: String?,
                    code: Int,
                ) {
                    // The message joins code and msg, e.g. code 500 with msg null gives
                    // "500:null".
                    cont.resumeWithException(Exception("$code:$msg"))
                }
            },
        )
    }
