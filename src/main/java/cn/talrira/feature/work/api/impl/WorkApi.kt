/*
 * Wraps three callback-based POST requests to the business API as suspending functions. Each one
 * suspends in suspendCancellableCoroutine until the callback reports success or error. Every
 * method follows the same path: post the request, check the success envelope with
 * ApiUtils.showApiSucceedErrorToast, convert the payload with Gson, and resume the caller. On an
 * error callback, or when posting itself throws, the caller is resumed with an exception instead.
 * No state is shared between calls, and each success callback builds its own Gson instance.
 */
package cn.talrira.feature.work.api.impl

import android.util.Log
import cn.talrira.feature.work.api.FlexableAppStoreEntity
import cn.talrira.feature.work.api.IWorkApi
import cn.talrira.feature.work.api.TitleDataBean
import com.talrira.business.BusinessContext
import com.talrira.business.api.ApiUtils
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response
import kotlin.coroutines.resumeWithException

class WorkApi : IWorkApi {
    /**
     * Unlike the other two methods, this one converts the whole response envelope rather than only
     * its data field, so TitleDataBean is filled from the top-level fields of BaseResponse2.
     */
    override suspend fun titleListAsync(): TitleDataBean {
        return suspendCancellableCoroutine { cont ->
            try {
                // If no API is available, the !! throws here. That exception is caught by the
                // outer catch and delivered through the continuation, so it does not escape the
                // coroutine builder.
                BusinessContext.getApi()!!.postJson(
                    "i/homepage/list.token",
                    mapOf<String, String>(),
                    object :
                        BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                        override fun onSuccess(
                            data: BaseResponse2<*>?,
                            call: Call,
                            response: Response
                        ) {
                            // Lets the base callback do its own handling before the envelope is
                            // inspected here.
                            super.onSuccess(data, call, response)
                            try {
                                // A true result marks a response that arrived but reports a
                                // business failure. It becomes an exception carrying the HTTP
                                // status message, which the catch below passes to the caller.
                                if (ApiUtils.showApiSucceedErrorToast(
                                        data
                                    )
                                ) {
                                    throw Exception(response.message() ?: "")
                                }
                                val gson = Gson()
                                // Serializing the envelope and parsing it again turns the
                                // generically typed response into the concrete TitleDataBean.
                                val json = gson.toJson(data)
                                Log.e("动态首页titleList", "Json:$json ")
                                val result = gson.fromJson<TitleDataBean>(
                                    json,
                                    TitleDataBean::class.java
                                )
                                // The empty lambda is the cancellation handler for this resume, so
                                // nothing is cleaned up when the caller has already been
                                // cancelled.
                                cont.resume(result) { }
                            } catch (e: Exception) {
                                // Catches both the failure thrown above and Gson conversion
                                // errors, and resumes the caller with the exception instead of
                                // leaving it suspended.
                                cont.resumeWithException(e)
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            // When the transport passes a null exception, a generic one is
                            // substituted so the caller still receives a failure.
                            cont.resumeWithException(e ?: Exception("未知错误"))
                        }
                    }
                )
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }

    /**
     * Returns the data payload for the given widget id as a raw JSON string and leaves parsing to
     * the caller. A missing payload comes back as the text "null", because that is how Gson
     * serializes null.
     */
    override suspend fun widgetDetailAsync(id: String): String {
        return suspendCancellableCoroutine { cont ->
            try {
                BusinessContext.getApi()!!.postJson(
                    "i/homepage/detail",
                    HashMap<String, String>().apply {
                        // The widget id is the only request parameter.
                        put("id", id)
                    },
                    object :
                        BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                        override fun onSuccess(
                            data: BaseResponse2<*>?,
                            call: Call,
                            response: Response
                        ) {
                            super.onSuccess(data, call, response)
                            try {
                                if (ApiUtils.showApiSucceedErrorToast(
                                        data
                                    )
                                ) {
                                    throw Exception(response.message() ?: "")
                                }
                                val gson = Gson()
                                // Only the inner data field is serialized here, not the
                                // surrounding envelope.
                                val json = gson.toJson(data?.data)
                                Log.e("动态首页widgetDetail", "Json:$json ")
                                cont.resume(json) { }
                            } catch (e: Exception) {
                                cont.resumeWithException(e)
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            cont.resumeWithException(e ?: Exception("未知错误"))
                        }
                    }
                )
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }

    /**
     * Queries the app store and parses the payload into FlexableAppStoreEntity. Unlike
     * titleListAsync, a null parse result here is turned into an exception.
     */
    override suspend fun api_queryAsync(): FlexableAppStoreEntity {
        return suspendCancellableCoroutine { cont ->
            try {
                BusinessContext.getApi()!!.postJson(
                    "i/appstore/query.token",
                    HashMap<String, String>().apply {
                        // Every call sends the same fixed timestamp value of "0".
                        put("timestamp", "0")
                    },
                    object :
                        BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                        override fun onSuccess(
                            data: BaseResponse2<*>?,
                            call: Call,
                            response: Response
                        ) {
                            // Same envelope check and error flow as in the two methods above.
                            super.onSuccess(data, call, response)
                            try {
                                if (ApiUtils.showApiSucceedErrorToast(
                                        data
                                    )
                                ) {
                                    throw Exception(response.message() ?: "")
                                }
                                val gson = Gson()
                                // Round-tripping through JSON converts the untyped payload
                                // (typically maps and lists after the first parse) into the typed
                                // entity; a null payload makes fromJson return null, which is
                                // reported to the caller as a failure.
                                val json = gson.toJson(data?.data)
                                Log.e("动态首页api_query", "Json:$json ")
                                val result =
                                    gson.fromJson<FlexableAppStoreEntity>(
                                        json,
                                        FlexableAppStoreEntity::class.java
                                    ) ?: throw Exception("未知错误")
                                cont.resume(result) { }
                            } catch (e: Exception) {
                                cont.resumeWithException(e)
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            // Uses the same null-exception fallback as the other error callbacks.
                            cont.resumeWithException(e ?: Exception("未知错误"))
                        }
                    }
                )
            } catch (e: Exception) {
                // Reached when posting fails before any callback runs, for example through the !!
                // above, so the caller is resumed with that exception.
                cont.resumeWithException(e)
            }
        }
    }
}
