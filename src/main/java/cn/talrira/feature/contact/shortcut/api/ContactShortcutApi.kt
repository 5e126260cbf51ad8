/*
 * Exposes shortcut create, delete and query calls as suspend functions. Each call suspends the
 * coroutine and posts its form parameters through the API object held by BusinessContext. It hands
 * the continuation, a TypeToken for the expected BaseResponse2 payload and apiUtilsDefault to a
 * BaseModelCallback2CoroutineV2. Any exception thrown while sending resumes the coroutine with
 * that exception.
 */
package cn.talrira.feature.contact.shortcut.api

import android.content.Context
import com.talrira.api.ApiUtils
import com.talrira.business.BusinessContext
import com.talrira.im.api.base.BaseModelCallback2CoroutineV2
import com.talrira.im.api.base.BaseResponse2
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ContactShortcutApi @JvmOverloads constructor(val context: Context? = null) {
    /**
     * Stays null when the class is built without a context, and every callback then receives that
     * null.
     */
    private var apiUtilsDefault: ApiUtils? = context?.let { ApiUtils(it) }

    suspend fun create(departmentId: String) = suspendCoroutine<String?> {
        try {
            BusinessContext.getApi()!!.post(
                "i/shortcut/create",
                hashMapOf("departmentId" to departmentId),
                BaseModelCallback2CoroutineV2<BaseResponse2<String>, String>(
                    object : TypeToken<BaseResponse2<String>>() {}.type,
                    it,
                    apiUtilsDefault
                )
            )
        } catch (e: Exception) {
            // A null API makes the !! above throw, so the caller gets the exception instead of
            // staying suspended.
            it.resumeWithException(e)
        }
    }

    suspend fun delete(departmentId: String) = suspendCoroutine<String?> {
        try {
            BusinessContext.getApi()!!.post(
                "i/shortcut/delete",
                hashMapOf("departmentId" to departmentId),
                BaseModelCallback2CoroutineV2<BaseResponse2<String>, String>(
                    object : TypeToken<BaseResponse2<String>>() {}.type,
                    it,
                    apiUtilsDefault
                )
            )
        } catch (e: Exception) {
            it.resumeWithException(e)
        }
    }

    /**
     * Always sends timestamp "0" and expects a list of QueryItem as the payload.
     */
    suspend fun query() = suspendCoroutine<ArrayList<QueryItem>?> {
        try {
            BusinessContext.getApi()!!.post(
                "i/shortcut/query.token",
                hashMapOf("timestamp" to "0"),
                BaseModelCallback2CoroutineV2<BaseResponse2<ArrayList<QueryItem>>, ArrayList<QueryItem>>(
                    object : TypeToken<BaseResponse2<ArrayList<QueryItem>>>() {}.type,
                    it,
                    apiUtilsDefault
                )
            )
        } catch (e: Exception) {
            it.resumeWithException(e)
        }
    }
}
