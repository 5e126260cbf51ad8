package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * The answer to an avatar upload: the new icon address.
 */
class UpdateHeaderData : Serializable {

    var icon: String? = null
}
