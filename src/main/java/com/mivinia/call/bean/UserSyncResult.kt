/*
 * Wrapper around UserSyncData; the deprecation note names UserSyncResult2.
 */
package com.mivinia.call.bean

import com.mivinia.call.api.model.UserSyncData

@Deprecated("UserSyncResult2")
class UserSyncResult {
    var result: UserSyncData? = null
}
