/*
 * Fetches one app's details by posting its id as JSON to the app store endpoint and decoding the
 * reply into App.
 */
package cn.talrira.feature.appstore.api

import android.content.Context

import com.talrira.api.ApiRequestUtil
import com.google.gson.JsonObject

class AppStoreApi : IAppStoreApi {
    override suspend fun getAppDetailsAsync(
        context: Context,
        id: String,
    ): App? {
        val params = JsonObject().apply {
            addProperty("id", id)
        }
        return ApiRequestUtil.postWithJsonParamsAsync("i/appstore/getAppDetail", params)
    }
}
