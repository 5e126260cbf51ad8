package com.talrira.feature.newlock

import com.talrira.common.preference.provider.UserIdProvider

/**
 * Keys the lock screen's preferences by the id of the user the host reports, read on each access;
 * a missing id maps to an empty string.
 */
class UserAppPreferenceHelperCallback : UserIdProvider() {
    override val userId: String
        get() = LockContext2.instance.currentUser.userId ?: ""
}
