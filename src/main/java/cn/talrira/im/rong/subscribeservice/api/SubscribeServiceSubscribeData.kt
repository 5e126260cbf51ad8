/*
 * Serializable reply carrying a public-sign id and its subscription flag.
 */
package cn.talrira.im.rong.subscribeservice.api

import java.io.Serializable

data class SubscribeServiceSubscribeData(
    var mCid: String? = null,
    var subscribe: Boolean? = false
) : Serializable
