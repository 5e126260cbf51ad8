/*
 * Stores string values in SharedPreferences, doing each lookup and write in a background coroutine
 * whose Deferred the caller awaits.
 */
package cn.talrira.cache

import android.content.SharedPreferences
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SharedPreferencesCache(private val sharedPreferences: SharedPreferences) : Cache<String, String> {
    override fun get(key: String): Deferred<String?> {
        return GlobalScope.async(Dispatchers.Default) {
            // Missing keys give null.
            sharedPreferences.getString(key, null)
        }
    }

    override fun set(key: String, value: String): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            val editor = sharedPreferences.edit()
            editor.putString(key, value)
            // apply() queues the disk write, so the Deferred can finish before the data reaches
            // storage.
            editor.apply()
        }
    }
}
