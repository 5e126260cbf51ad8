/*
 * Serializable holder for one group's details, flags and member list.
 */
package com.talrira.business.im.api

import java.io.Serializable

class GroupDetailData : Serializable {
    var id: String = ""
    var gType: String? = null
    get() = if (field.isNullOrEmpty()) "NORMAL" else field
    var icon: String? = null
    var name: String? = null
    var manage: Boolean = false
    var memo: String? = null
    var memoTime: String? = null
    var favorite: Boolean = false
    var top: Boolean = false
    var muteNotify: Boolean = false
    var cid: String? = null
    var users: MutableList<GroupDetailDataUser> = mutableListOf()
    var imids: List<String>? = null
    var timestamp: Long = 0
}
