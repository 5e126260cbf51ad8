package com.talrira.im.api

import java.io.Serializable

/**
 * A subscription account as the backend returns it; mCid is its IM target id. Every field has a
 * default so the JSON parser and the caches can build it empty.
 */
class PublicSignInfoData(
    var id: String? = null,
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var status: String? = null,
    var type: String? = null,
    var subscribe: Boolean = false
) : Serializable
