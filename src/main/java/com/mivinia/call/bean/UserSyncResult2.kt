/*
 * Wrapper whose data field holds the JSON-string based UserSyncData2.
 */
package com.mivinia.call.bean

import com.mivinia.call.api.model.UserSyncData2

class UserSyncResult2 {
    var data: UserSyncData2? = null
}
