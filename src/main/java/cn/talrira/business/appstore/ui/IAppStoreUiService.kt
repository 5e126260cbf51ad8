/*
 * Contract for launching app-store content: a suspending launch of an app's extension entry and a
 * direct app launch.
 */
package cn.talrira.business.appstore.ui

import android.content.Context
import android.os.Bundle

interface IAppStoreUiService {
    suspend fun openAppExtensionEntryAsync(context: Context, appId: String, entryId: String, extra: Bundle?)

    /**
     * There is no default body, so every implementer must handle all eight launch parameters.
     */
    fun openApp(
        context: Context,
        appId: String,
        accessUrl: String,
        address: String,
        name: String,
        useAddressParam: Boolean,
        userTokenAlias: String,
        extra: Bundle?,
    )
}
