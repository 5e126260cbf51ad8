package com.talrira.im.api

import java.io.Serializable

/**
 * One group of the user's group list: IM group id, name and icon. isSelect is the row's
 * selection state in the group chooser and is not part of the payload.
 */
class UserGroupsDataItem(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
) : Serializable {
    @Transient
    var isSelect: Boolean = false
}
