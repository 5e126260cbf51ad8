/*
 * Reads and writes conversation info by string key through one cache chain built by composing
 * memory, Realm, network and Rong caches in that order. Both methods suspend until the chain's
 * deferred result completes, so they must be called from a coroutine.
 */
package cn.talrira.im.rong.repository

import android.content.Context

import cn.talrira.cache.Cache
import cn.talrira.im.rong.cache.ConversationInfoMemoryCache
import cn.talrira.im.rong.cache.ConversationInfoNetworkCache
import cn.talrira.im.rong.cache.ConversationInfoRongCache
import cn.talrira.im.rong.cache.ConversationRealmCache
import cn.talrira.im.rong.model.ConversationInfo

class ConversationInfoRepository(val context: Context) {
    private var cache: Cache<String, ConversationInfo> =
        ConversationInfoMemoryCache(context)
            .compose(ConversationRealmCache(context))
            .compose(ConversationInfoNetworkCache(context))
            .compose(ConversationInfoRongCache(context))

    suspend fun get(key: String): ConversationInfo? {
        return cache.get(key).await()
    }

    suspend fun save(group: ConversationInfo) {
        // The key comes from the object itself, so a later get must pass the same getKey value to
        // find it.
        cache.set(group.getKey(), group).await()
    }
}
