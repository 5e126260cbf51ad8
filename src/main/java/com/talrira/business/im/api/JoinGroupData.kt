package com.talrira.business.im.api

import java.io.Serializable

/**
 * The group made (or joined) by a join-group request: its IM id, name and icon.
 */
class JoinGroupData(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
) : Serializable
