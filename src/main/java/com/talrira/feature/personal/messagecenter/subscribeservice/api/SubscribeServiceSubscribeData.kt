package com.talrira.feature.personal.messagecenter.subscribeservice.api

import java.io.Serializable

/**
 * 订阅/取消订阅 结果信息
 */
data class SubscribeServiceSubscribeData(
    var mCid: String? = null,//订阅ID
    var subscribe: Boolean? = false                 //是否订阅
) : Serializable
