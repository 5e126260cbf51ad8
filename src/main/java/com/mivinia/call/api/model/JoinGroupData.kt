package com.mivinia.call.api.model

import java.io.Serializable

/**
 * Payload of the join-group API: the IM id, name and icon of the group.
 */
class JoinGroupData(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
) : Serializable
