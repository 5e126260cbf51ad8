/*
 * Reads and writes ConversationInfo through DBCacheUtils, keyed by a string. get and set each
 * start a GlobalScope coroutine on Dispatchers.Default and return its Deferred, so callers must
 * await it. The work is not tied to any caller's scope.
 */
package cn.talrira.im.rong.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.model.ConversationInfo

import com.talrira.im.db.DBCacheUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ConversationInfoMemoryCache(val context: Context) : Cache<String, ConversationInfo> {
    override fun get(key: String): Deferred<ConversationInfo?> {
        return GlobalScope.async(Dispatchers.Default) {
            val result = DBCacheUtils.getInstance().getModel2(ConversationInfo::class.java, key)
            // Every read is logged with its key and result, including null results.
            Log.i(TAG, "get key=$key,result=$result")
            result
        }
    }

    override fun set(key: String, value: ConversationInfo): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            Log.i(TAG, "set key=$key value=$value")
            DBCacheUtils.getInstance().saveModel2(value, key)
        }
    }

    companion object {
        /**
         * take(23) keeps the tag within the 23-character limit some Android versions put on Log
         * tags. The 27-character name becomes "ConversationInfoMemoryC".
         */
        internal val TAG = "ConversationInfoMemoryCache".take(23)
    }
}
