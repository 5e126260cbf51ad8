/*
 * Sync payload that carries departments and members as typed lists, unlike UserSyncData2, which
 * holds them as JSON text.
 */
package com.mivinia.call.api.model

import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean

class UserSyncData {
    var version: Long = 0
    /**
     * The field defaults to empty but stays nullable, so a null from deserialization still reaches
     * callers.
     */
    var depts: List<DepartmentItem>? = arrayListOf()
    var deptMembers: List<DepartmentMemberBean>? = arrayListOf()
    var blacklist: Any? = null
    var friends: Any? = null
    var group: Any? = null
    var user: Any? = null
    var rangeMD5Str: String? = null
}
