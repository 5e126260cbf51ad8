package com.talrira.feature.userinfo.api

import java.io.Serializable

/**
 * Online state of one user: the user's id and the kind of client the user is online with.
 */
class OnlineTypeData : Serializable {
    var userId: String? = null
    var onLineType: String? = null
}
