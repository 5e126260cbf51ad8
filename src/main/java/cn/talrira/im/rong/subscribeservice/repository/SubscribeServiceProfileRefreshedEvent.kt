/*
 * Carries a profile posted on EventBus after a successful network refresh.
 */
package cn.talrira.im.rong.subscribeservice.repository

import com.talrira.im.api.PublicSignInfoData

data class SubscribeServiceProfileRefreshedEvent (
    var data: PublicSignInfoData
)
