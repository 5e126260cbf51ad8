/*
 * Prefixes each key with the current user id and "_", reading the id from the provider on every
 * call. User "u1" and key "k" give "u1_k".
 */
package com.talrira.common.preference

import androidx.annotation.Keep

import com.talrira.common.preference.provider.SimpleUserIdProvider
import com.talrira.common.preference.provider.UserIdProvider

/**
 * App preference shared for the whole app per user
 */
@Keep
@Suppress("DEPRECATION")
class UserAppPreferenceHelper(private val userIdProvider: UserIdProvider) : BasePreferenceHelper() {

    @Deprecated(message = "")
    constructor(userId: String?) : this(SimpleUserIdProvider(userId ?: ""))

    override fun getKey(key: String): String {
        val userId = userIdProvider.userId
        check(userId)
        return userId + "_" + key
    }

}
