/*
 * Adapts Rong's public service profile store to the generic Cache interface, keyed by service type
 * and id. get runs on a background coroutine, tries Rong's local profile cache, falls back to an
 * async remote lookup and converts the hit to PublicSignInfoData. set converts the value back,
 * applies the key's service type and refreshes both Rong's profile cache and its user info cache.
 * Both return GlobalScope Deferreds that callers must await, and exceptions are logged and
 * swallowed rather than rethrown.
 */
package cn.talrira.im.rong.publicservice.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.api.creator.UserInfoCreator
import com.talrira.im.rong.respository.getPublicServiceProfileAsync
import com.talrira.im.rong.respository.toConversationType
import com.talrira.im.ui.rong.utils.create
import com.talrira.im.ui.rong.utils.toPublicSignInfoData

import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class PublicServiceProfileRongCache(
    val context: Context,
    private val ignoreGet: Boolean = true,
    private val ignoreSet: Boolean = false
) : Cache<Pair<Conversation.PublicServiceType, String>, PublicSignInfoData> {
    companion object {
        /**
         * Android log tags are capped at 23 characters, so the name is truncated to fit.
         */
        private val TAG = "PublicServiceProfileRongCache".take(23)
    }

    override fun get(key: Pair<Conversation.PublicServiceType, String>): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                // ignoreGet defaults to true, so by default get always yields null without
                // querying Rong.
                if (ignoreGet) return@async null
                val (type, id) = key
                // Local Rong cache first, then the remote lookup
                (RongUserInfoManager.getInstance().getPublicServiceProfile(
                    type,
                    id
                ) ?: RongIM.getInstance().getPublicServiceProfileAsync(type, id))?.toPublicSignInfoData()
            } catch (ex: Exception) {
                // A failure also yields null, so callers cannot tell an error from a missing
                // profile.
                Log.e(TAG, "get error:${ex.message}", ex)
                null
            }
        }
    }

    override fun set(key: Pair<Conversation.PublicServiceType, String>, value: PublicSignInfoData): Deferred<Unit> =
        GlobalScope.async(Dispatchers.Default) {
            // This check sits outside the try, so a disabled set completes without logging
            // anything.
            if (ignoreSet) return@async
            try {
                // The key's service type overrides whatever type create produced, keeping the
                // stored profile consistent with the key.
                create(value)?.apply { publicServiceType = key.first.toConversationType() }.also {
                    RongIM.getInstance().refreshPublicServiceProfile(it)
                    RongIM.getInstance().refreshUserInfoCache(UserInfoCreator.create(it))
                }
            } catch (ex: Exception) {
                Log.e(TAG, "set error:${ex.message}", ex)
            }
        }

}
