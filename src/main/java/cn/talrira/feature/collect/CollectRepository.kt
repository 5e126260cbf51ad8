/*
 * Turns the callback-based request for the collect list into a suspending call. A success callback
 * resumes the coroutine with the list. An error callback, or an exception thrown while starting
 * the request, resumes it with an exception, so callers must catch it.
 */
package cn.talrira.feature.collect

import android.app.Application
import cn.talrira.feature.collect.api.ApiUtils
import com.talrira.common.ICallback
import com.talrira.im.utils.AllCollectParam
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class CollectRepository(
    private val application: Application
) : ICollectRepository {

    override suspend fun getCollectListAsync(): ArrayList<AllCollectParam> = suspendCancellableCoroutine { continuation ->
        try {
            ApiUtils.getCollectList(application, object : ICallback<ArrayList<AllCollectParam>>() {
                override fun onSuccess(data: ArrayList<AllCollectParam>) {
                    // The cancellation handler is empty, so a list that arrives after cancellation
                    // is simply dropped.
                    continuation.resume(data) { }
                }

                override fun onError() {
                    continuation.resumeWithException(Exception("未知错误"))
                }
            })
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }
}
