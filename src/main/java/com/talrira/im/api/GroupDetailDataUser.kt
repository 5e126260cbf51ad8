/*
 * Serializable data class for one group member's id, name, icon, gender and imid.
 */
package com.talrira.im.api

import java.io.Serializable

data class GroupDetailDataUser(
    var id: String,
    var name: String?,
    var icon: String?,
    var gender: String?,
    var imid: String?
) : Serializable
