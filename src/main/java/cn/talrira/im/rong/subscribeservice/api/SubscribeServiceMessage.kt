package cn.talrira.im.rong.subscribeservice.api

import java.io.Serializable

/**
 * One recent message of a subscription account: type ("text", "image" or "news") picks the row
 * layout, url is opened when the row is tapped.
 */
data class SubscribeServiceMessage(
    var type: String? = null,
    var title: String? = null,
    var icon: String? = null,
    var url: String? = null,
    var date: String? = null
) : Serializable
