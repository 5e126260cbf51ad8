/*
 * Sync payload that holds departments and department members as raw JSON text, which its two
 * getters parse with fastjson on demand.
 */
package com.mivinia.call.api.model

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean

class UserSyncData2 {
    var version: Long = 0
    var depts: String? = null
    var deptMembers: String? = null
    var blacklist: Any? = null
    var friends: Any? = null
    var group: Any? = null
    var user: Any? = null
    var rangeMD5Str: String? = null

    /**
     * Parses depts again on every call. Null or empty text returns a new empty list without
     * calling the parser.
     */
    fun getDepartments(): List<DepartmentItem> {
        if (TextUtils.isEmpty(depts)) {
            return ArrayList(0)
        }
        return JSON.parseArray(depts, DepartmentItem::class.java)
    }

    /**
     * Uses the same empty-text guard as getDepartments, applied to deptMembers.
     */
    fun getDepartmentMembers(): List<DepartmentMemberBean> {
        if (TextUtils.isEmpty(deptMembers)) {
            return ArrayList(0)
        }
        return JSON.parseArray(deptMembers, DepartmentMemberBean::class.java)
    }

}
