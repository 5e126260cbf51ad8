package com.talrira.feature.login

import com.talrira.business.BusinessContext
import com.talrira.common.preference.provider.UserIdProvider

/**
 * Keys the login screen's per-user preferences by the id of the user currently logged in (empty
 * when no one is).
 */
class UserAppPreferenceHelperSource : UserIdProvider() {
    override val userId: String
        get() = BusinessContext.user?.id ?: ""
}
