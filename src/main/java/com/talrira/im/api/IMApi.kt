/*
 * Wraps callback-based posts from BusinessContext's API as suspend functions: each call builds a
 * form map, posts it, and hands the continuation to BaseModelCallback2Coroutine2, which resumes
 * the coroutine with the parsed PublicSignInfoData.
 */
package com.talrira.im.api

import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import kotlin.coroutines.suspendCoroutine

class IMApi(val context: Context) {
    /**
     * The coroutine stays suspended until the callback resumes the continuation.
     */
    suspend fun getPublicSignByIdAsync(id: String): PublicSignInfoData? =
        suspendCoroutine { continuation ->
            val map = HashMap<String, String>()
            // The id is sent under the key "mCid", not "id".
            map["mCid"] = id
            BusinessContext.getApi()?.post(
                "i/publicSign/getInfo",
                map,
                BaseModelCallback2Coroutine2<PublicSignInfoResponse, PublicSignInfoData>(
                    PublicSignInfoResponseTypeToken().type,
                    continuation
                )
            )
        }


}
