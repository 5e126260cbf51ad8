/*
 * Serializable record of one group member, with data-class value equality.
 */
package com.talrira.business.im.api

import java.io.Serializable

data class GroupDetailDataUser(
    var id: String,
    var name: String?,
    var icon: String?,
    var gender: String?,
    var imid: String?
) : Serializable
