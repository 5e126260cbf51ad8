package com.talrira.feature.personal.messagecenter.subscribeservice.api

// 取消订阅成功回调事件
data class SubscribeServiceUnsubscribeEvent(val mCid: String)
