/*
 * Suspending contract to look up one app's details by id, with a nullable result.
 */
package cn.talrira.feature.appstore.api

import android.content.Context

interface IAppStoreApi {
    suspend fun getAppDetailsAsync(
        context: Context,
        id: String,
    ): App?
}
