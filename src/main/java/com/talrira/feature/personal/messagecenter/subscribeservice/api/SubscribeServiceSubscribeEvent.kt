package com.talrira.feature.personal.messagecenter.subscribeservice.api

// 订阅成功回调事件
data class SubscribeServiceSubscribeEvent(val mCid: String)
