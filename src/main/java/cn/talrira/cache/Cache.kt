/*
 * Defines an asynchronous key-value store, plus wrappers that chain a cache to a fallback or adapt
 * its key or value types. Each wrapper runs its work on GlobalScope with the Default dispatcher
 * and awaits the wrapped cache's results.
 */
package cn.talrira.cache

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * A key-value based data store
 *
 */
interface Cache<Key : Any, Value : Any> {

    /**
     * Returns the value associated with the [key] passed as an argument
     */
    operator fun get(key: Key): Deferred<Value?>

    /**
     * Associates the [value] passed as an argument to the [key] passed as an argument
     */
    fun set(key: Key, value: Value): Deferred<Unit>

    infix fun compose(next: Cache<Key, Value>): Cache<Key, Value> = object : Cache<Key, Value> {
        // On a miss here, the value is fetched from next and written back to this cache before it
        // is returned; a miss in both yields null.
        override fun get(key: Key): Deferred<Value?> = GlobalScope.async(Dispatchers.Default) {
            this@Cache.get(key).await() ?: run {
                next.get(key).await()?.also {
                    this@Cache.set(key, it).await()
                }
            }
        }

        // Both writes start before either is awaited, so they run concurrently.
        override fun set(key: Key, value: Value): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
            listOf(
                this@Cache.set(key, value),
                next.set(key, value)
            ).forEach { it.await() }
        }
    }

    /**
     * Keys that transform to the same Key share one entry.
     */
    fun <MappedKey : Any> mapKeys(transform: (MappedKey) -> Key): Cache<MappedKey, Value> = object : Cache<MappedKey, Value> {
        override fun get(key: MappedKey): Deferred<Value?> = GlobalScope.async(Dispatchers.Default) {
            this@Cache.get(transform(key)).await()
        }

        override fun set(key: MappedKey, value: Value): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
            this@Cache.set(transform(key), value).await()
        }
    }

    /**
     * A value that is set reads back unchanged only when transform undoes inverseTransform.
     */
    fun <MappedValue : Any> mapValues(
        transform: (Value) -> MappedValue,
        inverseTransform: (MappedValue) -> Value
    ): Cache<Key, MappedValue> = object : Cache<Key, MappedValue> {
        override fun get(key: Key): Deferred<MappedValue?> = GlobalScope.async(Dispatchers.Default) {
            // A missing value stays null, because transform runs only on hits.
            this@Cache.get(key).await()?.let(transform)
        }

        override fun set(key: Key, value: MappedValue): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
            this@Cache.set(key, inverseTransform(value)).await()
        }
    }
}
