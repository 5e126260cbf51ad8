/*
 * Turns a callback-based JSON post into a suspend call. getOnlineType hands its continuation to a
 * BaseModelCallback2CoroutineNoToast built around OnlineTypeResponse, so the caller resumes only
 * when that callback resumes the coroutine.
 */
package com.talrira.feature.userinfo.api

import android.content.Context
import com.talrira.api.ApiUtils
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.im.api.base.BaseModelCallback2CoroutineNoToast
import java.util.HashMap
import kotlin.coroutines.suspendCoroutine

class UserApi(val context: Context) {
    private var apiUtils = ApiUtils(context)
    /**
     * The !! throws during construction if BusinessContext has no API set.
     */
    var api: IApi = BusinessContext.getApi()!!

    suspend fun getOnlineType(userIds: List<String>): ArrayList<OnlineTypeData>? {
        // The coroutine stays suspended until the callback resumes it.
        return suspendCoroutine {
            val params = HashMap<String, Any>()
            // The whole id list is sent under the single key "userIds".
            params["userIds"] = userIds
            api.postJson(
                "i/user/getOnLineType",
                params,
                BaseModelCallback2CoroutineNoToast(
                    OnlineTypeResponse::class.java,
                    it,
                    apiUtils
                )
            )
        }
    }
}
