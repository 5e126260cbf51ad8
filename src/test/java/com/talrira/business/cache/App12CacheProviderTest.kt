/*
 * Checks against the emulated app's cache directory that CacheProvider counts the bytes of files
 * in subfolders, and that after clearing it reports zero and calls the registered cache listener
 * exactly once.
 */
package com.talrira.business.cache

import com.talrira.business.BusinessContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class App12CacheProviderTest {

    @Test
    fun app12_reportsCacheSizeThenClearsItAndTellsListeners() {
        val context = RuntimeEnvironment.getApplication()
        // mkdirs comes first because the file is written into the img subfolder, and writeBytes
        // does not create missing folders.
        File(context.cacheDir, "img").mkdirs()
        File(context.cacheDir, "img/a.png").writeBytes(ByteArray(2048))
        var cleared = 0
        BusinessContext.cacheBehaviorListeners.add(object : ICacheBehaviorListener {
            override fun onClearCache() { cleared++ }
        })
        val cache = CacheProvider()

        // The check is >= rather than == because other files may already be in the cache
        // directory; the 2048-byte file only sets the lower bound.
        assertTrue(cache.getCacheSize(context) >= 2048)
        cache.clearCache(context)

        // Zero here means clearing also removes files inside subfolders such as img, not only
        // top-level entries.
        assertEquals(0L, cache.getCacheSize(context))
        assertEquals(1, cleared)
    }
}
