/*
 * Implements Cache for Card values by delegating to DBCacheUtils. Each get or set starts a
 * GlobalScope coroutine on the Default dispatcher, logs the key, and returns its Deferred.
 */
package cn.talrira.feature.rong.card.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.feature.rong.card.model.Card

import com.talrira.im.db.DBCacheUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class CardMemoryCache(val context: Context) : Cache<String, Card> {
    companion object {
        private const val TAG = "CardMemoryCache"
    }

    override fun get(key: String): Deferred<Card?> {
        return GlobalScope.async(Dispatchers.Default) {
            val result = DBCacheUtils.getInstance().getModel2(Card::class.java, key)
            Log.i(TAG, "get key=$key,result=$result")
            result
        }
    }

    /**
     * Callers must await the Deferred to know the write has finished.
     */
    override fun set(key: String, value: Card): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            Log.i(TAG, "set key=$key value=$value")
            DBCacheUtils.getInstance().saveModel2(value, key)
            // Returning Unit explicitly makes the block match Deferred<Unit>, whatever saveModel2
            // returns.
            Unit
        }
    }
}
