/*
 * Turns the callback-based getCustomGroupList, which subclasses supply, into a suspending call
 * that waits until a callback branch resumes the coroutine. A successful response resolves with
 * its group list. An error, or a response that AppUtils flags, resolves with an empty list instead
 * of throwing.
 */
package cn.talrira.feature.contact

import com.mivinia.call.api.CustomGroupListResponse
import com.mivinia.call.api.base.BaseModelCallback
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.model.CustomGroupInfo
import okhttp3.Call
import okhttp3.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

abstract class ContactApi : IContactApi {

    /**
     * Callers get an empty list on API failure, so an empty result cannot be told apart from
     * having no groups.
     */
    override suspend fun getCustomGroupListAsync(): ArrayList<CustomGroupInfo> =
        suspendCoroutine { continuation ->
            try {
                getCustomGroupList(object :
                    BaseModelCallback<CustomGroupListResponse>(CustomGroupListResponse::class.java) {
                    override fun onSuccess(
                        customGroupListResponse: CustomGroupListResponse?,
                        call: Call?,
                        response: Response?,
                    ) {
                        super.onSuccess(customGroupListResponse, call, response)

                        // A response can arrive through onSuccess yet still count as an error; it
                        // then resolves empty, and the return keeps the continuation from being
                        // resumed a second time.
                        if (AppUtils.showApiSucceedErrorToast(customGroupListResponse)) {
                            val list = arrayListOf<CustomGroupInfo>()
                            continuation.resume(list)
                            return
                        }

                        // A null response or null data both fall back to an empty list.
                        val data = (customGroupListResponse?.data as ArrayList<CustomGroupInfo>?)
                            ?: arrayListOf()
                        continuation.resume(data)
                    }

                    override fun onCacheSuccess(
                        customGroupListResponse: CustomGroupListResponse?,
                        call: Call?,
                    ) {
                        super.onCacheSuccess(customGroupListResponse, call)
                    }

                    // Request failures resume normally with an empty list after
                    // AppUtils.showApiErrorToast, so they never reach a caller's catch block.
                    override fun onError(call: Call, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        AppUtils.showApiErrorToast()
                        continuation.resume(arrayListOf())
                    }

                })
            } catch (e: Exception) {
                // Only exceptions thrown synchronously while the request is being issued reach the
                // caller as exceptions.
                continuation.resumeWithException(e)
            }
        }
}
