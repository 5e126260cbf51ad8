/*
 * Scopes keys to an app id that is read from the provider on every lookup. App "7" and key "k"
 * give "_subapp7:_k".
 */
package com.talrira.common.preference

import androidx.annotation.Keep

import com.talrira.common.preference.provider.AppIdProvider
import com.talrira.common.preference.provider.SimpleAppIdProvider

@Keep
@Suppress("DEPRECATION")
class SubAppPreferenceHelper(private val appIdProvider: AppIdProvider) : BasePreferenceHelper() {

    @Deprecated(message = "")
    constructor(appId: String) : this(SimpleAppIdProvider(appId))

    override fun getKey(key: String): String {
        val appId = appIdProvider.appId
        // check throws when the id contains "_" or ":".
        check(appId)
        return "_subapp" + appId + ":_" + key
    }
}
