package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * One account found by the subscription search: mCid is its IM target id; subscribe tells
 * whether the user already follows it.
 */
class PublicServiceQuerySubscribeData(
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var type: String? = null,
    var subscribe: Boolean = false
) : Serializable
