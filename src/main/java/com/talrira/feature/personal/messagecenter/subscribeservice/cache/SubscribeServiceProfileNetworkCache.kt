/*
 * Fetches a subscription-account profile by id through SubscribeServiceApi as a Cache, running
 * each lookup on a GlobalScope coroutine with the default dispatcher.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.cache

import android.content.Context
import cn.talrira.cache.Cache
import com.talrira.feature.personal.messagecenter.subscribeservice.api.SubscribeServiceApi
import com.talrira.im.api.PublicSignInfoData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SubscribeServiceProfileNetworkCache(val context: Context) :
    Cache<String, PublicSignInfoData> {
    override fun get(key: String): Deferred<PublicSignInfoData?> = GlobalScope.async(Dispatchers.Default) {
        try {
            SubscribeServiceApi.getPublicSignByIdAsync(key)
        } catch (th: Throwable) {
            // Any thrown error becomes null, so callers awaiting the Deferred see a miss instead
            // of an exception.
            null
        }
    }

    /**
     * Writes are ignored, and the returned Deferred completes with Unit.
     */
    override fun set(key: String, value: PublicSignInfoData): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        //这里不做处理
    }
}
