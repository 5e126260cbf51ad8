/*
 * Stores PublicSignInfoData in the DBCacheUtils store and reads it back by key. Each get and set
 * runs as its own GlobalScope coroutine on Dispatchers.Default and hands back a Deferred.
 */
package cn.talrira.im.rong.subscribeservice.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.db.DBCacheUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SubscribeServiceProfileMemoryCache(val context: Context) :
    Cache<String, PublicSignInfoData> {
    override fun get(key: String): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            DBCacheUtils.getInstance().getModel2(PublicSignInfoData::class.java, key)
        }
    }

    override fun set(key: String, value: PublicSignInfoData): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            // Records are saved under their own mCid, not under the key argument. A record with a
            // null mCid is skipped, and set still completes with Unit.
            if (value.mCid != null) {
                DBCacheUtils.getInstance().saveModel2(value, value.mCid!!)
            }
            Unit
        }
    }
}
