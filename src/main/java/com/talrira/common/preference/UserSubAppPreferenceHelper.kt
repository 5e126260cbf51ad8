/*
 * Scopes keys to both an app id and a user id, each fetched from its provider on every lookup. App
 * "7", user "u1" and key "k" give "_subapp7:u1_k", unlike SubAppPreferenceHelper, which puts "_"
 * right after the colon.
 */
package com.talrira.common.preference

import androidx.annotation.Keep

import com.talrira.common.preference.provider.AppIdProvider
import com.talrira.common.preference.provider.SimpleAppIdProvider
import com.talrira.common.preference.provider.SimpleUserIdProvider
import com.talrira.common.preference.provider.UserIdProvider

@Keep
@Suppress("DEPRECATION")
class UserSubAppPreferenceHelper(appIdProvider: AppIdProvider, userIdProvider: UserIdProvider) : BasePreferenceHelper() {
    private val appIdProvider: AppIdProvider
    private val userIdProvider: UserIdProvider

    @Deprecated(message = "")
    constructor(appId: String, userId: String) : this(SimpleAppIdProvider(appId), SimpleUserIdProvider(userId))

    override fun getKey(key: String): String {
        val appId = appIdProvider.appId
        check(appId)
        val userId = userIdProvider.userId
        // Both ids are checked before joining, so neither ":" nor "_" can appear inside them and
        // split the key at the wrong place.
        check(userId)
        return "_subapp" + appId + ":" + userId + "_" + key
    }

    init {
        this.appIdProvider = appIdProvider
        this.userIdProvider = userIdProvider
    }
}
