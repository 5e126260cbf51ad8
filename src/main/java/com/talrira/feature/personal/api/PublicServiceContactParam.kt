package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * One subscription/public account of the message center. mCid is its IM target id; type is
 * "subscribe" or "public" and picks the list section; status "ENABLED" keeps it in the list.
 */
class PublicServiceContactParam(
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var type: String? = null,
    var status: String? = null
) : Serializable
