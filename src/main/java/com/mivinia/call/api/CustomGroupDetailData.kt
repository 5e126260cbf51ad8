package com.mivinia.call.api

import java.io.Serializable

/**
 * Payload of the custom-group detail API: the group's id, name and icon and its members.
 */
class CustomGroupDetailData(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var users: List<User>? = null
) : Serializable {

    /** One member of the group as the detail API lists it. */
    class User(
        var id: String? = null,
        var name: String? = null,
        var gender: String? = null
    ) : Serializable
}
