/*
 * Serializable model of one group's detail, with flags for pinning, muting and management, member
 * ids, and a list of member records; gType falls back to a default when unset.
 */
package com.talrira.im.api

import java.io.Serializable

class GroupDetailData : Serializable {
    var top: Boolean = false
    var muteNotify: Boolean = false
    var id: String = ""
    var name: String? = null
    var icon: String? = null
    var cid: String? = null
    var timestamp: Long = 0
    var memo: String? = null
    var memoTime: String? = null
    var manage: Boolean = false
    var imids: List<String>? = null
    /**
     * A null or empty stored value reads back as "NORMAL", so reads never see null or "".
     */
    var gType: String? = null
        get() = if (field.isNullOrEmpty()) "NORMAL" else field
    var users: List<GroupDetailDataUser> = ArrayList()

}
