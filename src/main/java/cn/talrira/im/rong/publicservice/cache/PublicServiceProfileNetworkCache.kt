/*
 * Fetches public service profiles over the network behind the shared Cache interface. Reads run on
 * the Default dispatcher, and writes are accepted but discarded.
 */
package cn.talrira.im.rong.publicservice.cache

import android.content.Context
import cn.talrira.cache.Cache
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi
import com.talrira.im.api.PublicSignInfoData
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class PublicServiceProfileNetworkCache(val context: Context) :
    Cache<Pair<Conversation.PublicServiceType, String>, PublicSignInfoData> {

    override fun get(key: Pair<Conversation.PublicServiceType, String>): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            // any failure of the request yields null
            runCatching {
                // Only the id in key.second is sent; the service type in key.first is unused.
                SubscribeServiceApi.getPublicSignByIdAsync(key.second)
            }.getOrNull()
        }
    }

    override fun set(
        key: Pair<Conversation.PublicServiceType, String>,
        value: PublicSignInfoData
    ): Deferred<Unit> {
        // Completes at once without storing value.
        return GlobalScope.async(Dispatchers.Default) {
        }
    }
}
