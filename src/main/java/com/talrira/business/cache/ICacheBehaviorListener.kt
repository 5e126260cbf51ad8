/*
 * Listener that CacheProvider.clearCache notifies after the cache has been cleared.
 */
package com.talrira.business.cache

interface ICacheBehaviorListener {

    /**
     * 清除缓存时回调
     */
    fun onClearCache()
}
