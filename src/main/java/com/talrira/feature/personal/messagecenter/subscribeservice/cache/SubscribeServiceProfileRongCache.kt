/*
 * Implements the Cache contract for subscription-account profiles without holding any data, so
 * callers always get a miss.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.cache

import android.content.Context
import cn.talrira.cache.Cache
import com.talrira.im.api.PublicSignInfoData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SubscribeServiceProfileRongCache(val context: Context) : Cache<String, PublicSignInfoData> {
    /**
     * Runs on a GlobalScope coroutine, so callers get a Deferred that completes with null instead
     * of a direct return value.
     */
    override fun get(key: String): Deferred<PublicSignInfoData?> = GlobalScope.async(Dispatchers.Default) {
        //目前不支持从RongYun拉取该信息
        return@async null
    }


    override fun set(key: String, value: PublicSignInfoData): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        //不做具体的处理
    }
}
