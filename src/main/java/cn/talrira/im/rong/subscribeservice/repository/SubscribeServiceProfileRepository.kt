/*
 * Serves subscribe-service profiles through a chain of caches composed as memory, Rong, then
 * network. get launches a background network refresh and returns the composed cache's value, or
 * falls back to its own refresh when that value is null. refresh writes fetched data through the
 * composed cache and posts a refreshed event so listeners can update.
 */
package cn.talrira.im.rong.subscribeservice.repository

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.subscribeservice.cache.SubscribeServiceProfileMemoryCache
import cn.talrira.im.rong.subscribeservice.cache.SubscribeServiceProfileNetworkCache
import cn.talrira.im.rong.subscribeservice.cache.SubscribeServiceProfileRongCache

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.db.DBCacheUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class SubscribeServiceProfileRepository(val context: Context) {
    /**
     * Kept as its own field so refresh can query the network alone and skip the faster layers.
     */
    private val networkCache = SubscribeServiceProfileNetworkCache(context)
    private var cache: Cache<String, PublicSignInfoData> = SubscribeServiceProfileMemoryCache(context)
        .compose(SubscribeServiceProfileRongCache(context))
        .compose(networkCache)

    suspend fun get(id: String): PublicSignInfoData? {
        // Refresh in the background while the cached profile is returned right away
        GlobalScope.launch  {
            // Errors here are only logged. The refresh called directly from get can still throw to
            // the caller.
            try {
                refresh(id)
            } catch (e: Exception) {
                Log.e("SubscribeService", e.message ?: "unknown error", e)
            }
        }
        return cache.get(id).await() ?: refresh(id)
    }

    suspend fun refresh(id: String): PublicSignInfoData? {
        // A null result stores nothing and posts no event.
        val data = networkCache.get(id).await()
        if (data != null) {
            cache.set(id, data).await()
            EventBus.getDefault().post(SubscribeServiceProfileRefreshedEvent(data))
            return data
        }
        return null
    }

    fun getFromCache(id: String): PublicSignInfoData? {

        // Reads the database cache directly and synchronously, outside the composed cache chain.
        return DBCacheUtils.getInstance().getModel2(PublicSignInfoData::class.java, id)
    }
}
