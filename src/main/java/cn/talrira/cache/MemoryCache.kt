/*
 * Holds values in memory by string key; each get and set runs as its own coroutine and returns its
 * Deferred.
 */
package cn.talrira.cache

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.util.concurrent.ConcurrentHashMap

class MemoryCache<Value: Any>: Cache<String, Value> {
    /**
     * Concurrent map, because several coroutines may read and write it at once.
     */
    private val mModelMap: MutableMap<String, Any> = ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    override fun get(key: String): Deferred<Value?> {
        // A key never set yields null.
        return GlobalScope.async (Dispatchers.Default) {
            (mModelMap[key] as? Value?)
        }
    }

    override fun set(key: String, value: Value): Deferred<Unit> {

        return GlobalScope.async(Dispatchers.Default) {
            mModelMap[key] = value as Any
        }
    }
}
