/*
 * Sends conversation settings to the server. set turns the key into a ConversationKey, uses its
 * target id as the group id, and pushes the do-not-disturb and top flags through RongApiUtils2.
 * get always completes with null, so reads yield nothing from this class. Both methods run in
 * GlobalScope on Dispatchers.Default.
 */
package cn.talrira.im.rong.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.model.ConversationInfo

import com.talrira.im.api.RongApiUtils2

import io.rong.imkit.model.ConversationKey

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ConversationInfoNetworkCache(val context: Context) : Cache<String, ConversationInfo> {
    /**
     * A single API helper is built per instance from the given context.
     */
    val api = RongApiUtils2(context)
    override fun get(key: String): Deferred<ConversationInfo?> {
        return GlobalScope.async(Dispatchers.Default) {
            null
        }
    }

    override fun set(key: String, value: ConversationInfo): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                val conversationKey: ConversationKey = ConversationKey.obtain(key)
                val groupId = conversationKey.targetId
                // Each call has its own try, so a failed mute update still lets the top update
                // run. The outer catch covers exceptions from parsing the key. Errors are only
                // logged, so the Deferred completes normally either way.
                try {
                    api.group_mute_notify_set_async(groupId, value.isDoNotDisturb())
                } catch (e: Exception) {
                    Log.e(TAG, "set error:${e.message}")
                }
                try {
                    api.group_top_set_async(groupId, value.isTop())
                } catch (e: Exception) {
                    Log.e(TAG, "set error:${e.message}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "set error:${e.message}")
            }
        }
    }

    companion object {
        /**
         * The 28-character name is cut to "ConversationInfoNetwork" to fit the 23-character Log
         * tag limit.
         */
        private val TAG = "ConversationInfoNetworkCache".take(23)
    }
}
