/*
 * Reads PublicSignInfoData by key from SubscribeServiceApi on a GlobalScope coroutine. Set writes
 * nothing, so this layer only serves reads.
 */
package cn.talrira.im.rong.subscribeservice.cache

import android.content.Context

import cn.talrira.cache.Cache
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi

import com.talrira.im.api.PublicSignInfoData

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SubscribeServiceProfileNetworkCache(val context: Context) :
    Cache<String, PublicSignInfoData> {
    override fun get(key: String): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                SubscribeServiceApi.getPublicSignByIdAsync(key)
            } catch (e: Throwable) {
                null
            }
        }
    }

    override fun set(key: String, value: PublicSignInfoData): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            Unit
        }
    }
}
