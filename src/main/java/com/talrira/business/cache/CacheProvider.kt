/*
 * Lazily creates one SystemCacheManager and delegates size queries and clearing to it. Clearing
 * then notifies every registered listener.
 */
package com.talrira.business.cache

import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.common.cache.SystemCacheManager

class CacheProvider : ICacheProvider {

    /**
     * The manager is built on the first call from that call's Context and reused afterwards; later
     * contexts are ignored.
     */
    private var cacheManager: SystemCacheManager? = null

    override fun getCacheSize(context: Context): Long {
        ensureCacheManager(context)
        return (cacheManager ?: SystemCacheManager(context)).getCacheSize()
    }

    override fun clearCache(context: Context) {
        ensureCacheManager(context)
        cacheManager?.clearCache()
        // Listeners run in list order, and only after the clear call returns.
        for (listener in BusinessContext.cacheBehaviorListeners) {
            listener.onClearCache()
        }
    }

    private fun ensureCacheManager(context: Context) {
        if (cacheManager == null) {
            cacheManager = SystemCacheManager(context)
        }
    }
}
