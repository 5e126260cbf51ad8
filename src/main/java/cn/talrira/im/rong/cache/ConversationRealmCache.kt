/*
 * Keeps conversation pin and do-not-disturb flags in a local Realm, behind the same Cache
 * interface keyed by a conversation key string. Both methods run on Dispatchers.Main through
 * GlobalScope, and any exception is logged instead of being thrown.
 */
package cn.talrira.im.rong.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.model.ConversationInfo

import com.talrira.realm.RongRealm

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ConversationRealmCache(val context: Context) : Cache<String, ConversationInfo> {
    companion object {
        private const val TAG = "ConversationRealmCache"
    }

    override fun get(key: String): Deferred<ConversationInfo?> {
        return GlobalScope.async(Dispatchers.Main) {
            try {
                // A null realm makes !! throw, and the catch logs it so get returns null. Set
                // checks for null first and returns without writing.
                RongRealm.realm!!.let {
                    it.where(ConversationInfo::class.java).equalTo("key", key).findFirst()?.run {
                        // copyFromRealm returns a detached copy, so the caller's object is not a
                        // live managed record and edits to it do not reach the database.
                        return@async it.copyFromRealm(this)
                    }
                    return@async null
                }
            } catch (e: Exception) {
                Log.e(TAG, "${e.message}", e)
            }
            return@async null
        }
    }

    override fun set(key: String, value: ConversationInfo): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Main) {
            try {
                if (RongRealm.realm == null) {
                    return@async
                }
                RongRealm.realm!!.run {
                    var appConversationInfo = where(ConversationInfo::class.java)?.equalTo("key", key)?.findFirst()
                    // A missing row is created with key as its primary value in its own
                    // transaction. That transaction is committed before the flags are written in a
                    // second one.
                    if (appConversationInfo == null) {
                        beginTransaction()
                        appConversationInfo = createObject(ConversationInfo::class.java, key)
                        commitTransaction()
                    }
                    executeTransaction {
                        appConversationInfo?.setTop(value.isTop())
                        appConversationInfo?.setDoNotDisturb(value.isDoNotDisturb())
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "${e.message}", e)
            }
        }
    }

}
