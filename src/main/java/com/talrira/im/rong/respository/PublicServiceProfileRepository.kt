/*
 * Resolves Rong public-service profiles, keyed by a (type, id) pair, through a chain of composed
 * caches. It reads from Realm, the Rong cache, the network, and finally a Rong cache that is read
 * but never written. Each get starts a background network refresh and then answers from the chain.
 * A refresh writes the fetched data back through the whole chain, so later reads see the fresh
 * value.
 */
package com.talrira.im.rong.respository

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.publicservice.cache.PublicServiceProfileNetworkCache
import cn.talrira.im.rong.publicservice.cache.PublicServiceProfileRealmCache
import cn.talrira.im.rong.publicservice.cache.PublicServiceProfileRongCache

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.ui.rong.utils.toPublicServiceProfile

import io.rong.imlib.model.Conversation.PublicServiceType
import io.rong.imlib.model.PublicServiceProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PublicServiceProfileRepository(val context: Context) {



    private val networkCache = PublicServiceProfileNetworkCache(context)
    private val rongCache = PublicServiceProfileRongCache(context)
    /**
     * Realm comes first and the Rong cache second; this local pair is reused as the head of the
     * full chain below.
     */
    private var localCache: Cache<Pair<PublicServiceType, String>, PublicSignInfoData> = run {
        val realm = PublicServiceProfileRealmCache(context)
        realm.compose(rongCache)
    }
    private var cache: Cache<Pair<PublicServiceType, String>, PublicSignInfoData> = run {
        // With ignoreSet true, this cache is read-only at the tail of the chain, so the writes
        // from refresh do not reach it.
        val rongCheckCache = PublicServiceProfileRongCache(context, ignoreGet = false, ignoreSet = true)
        localCache.compose(networkCache).compose(rongCheckCache)

    }

    suspend fun get(type:PublicServiceType, id: String) : PublicServiceProfile ?{
        // Refresh from the network in the background while answering from the cache chain
        GlobalScope.launch(Dispatchers.Default){
            try {
                refresh(type, id)
            } catch (e: Exception) {
                // The refresh runs in GlobalScope, not tied to the caller. Its failures are only
                // logged and never reach the caller of get.
                Log.e("PublicServiceProfileRep", e.message.toString(), e)
            }
        }
        // The cached data is converted to a Rong PublicServiceProfile. If no cache yields data,
        // the result is null.
        return cache.get(Pair(type,id)).await()?.toPublicServiceProfile()
    }

    suspend fun getFromRongCache(type:PublicServiceType, id: String) : PublicSignInfoData?  {
        return rongCache.get(Pair(type,id)).await()
    }

    /**
     * Only a non-null network result is written back through the chain; a null result leaves the
     * caches untouched.
     */
    suspend fun refresh(type:PublicServiceType, id:String): PublicSignInfoData? {
        return networkCache.get(Pair(type,id)).await()?.also {
            cache.set(Pair(type, id), it).await()
        }
    }

}
