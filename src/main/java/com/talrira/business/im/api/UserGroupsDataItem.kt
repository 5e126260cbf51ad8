package com.talrira.business.im.api

import java.io.Serializable

/**
 * One group of the user's group list: IM group id, name and icon.
 */
class UserGroupsDataItem(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
) : Serializable
