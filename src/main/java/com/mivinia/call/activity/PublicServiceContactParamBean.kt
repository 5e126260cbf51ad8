package com.mivinia.call.activity

import java.io.Serializable

/**
 * One subscription/public account in the contact list. mCid is its IM target id; type is
 * "subscribe" or "public" and picks the list section; only status "ENABLED" is listed.
 */
class PublicServiceContactParam(
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var type: String? = null,
    var status: String? = null
) : Serializable
