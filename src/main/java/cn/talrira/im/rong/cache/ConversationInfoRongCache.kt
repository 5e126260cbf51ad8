/*
 * Reads and writes a conversation's pinned and do-not-disturb flags through the RongIM client,
 * behind the generic Cache interface keyed by a conversation key string. Both get and set start
 * work on GlobalScope and return a Deferred, so the work is not tied to any caller's lifecycle.
 * Before each client call, ConversationKey.obtain splits the key into a conversation type and a
 * target id. Failures are logged rather than thrown, so get yields null and set completes
 * normally.
 */
package cn.talrira.im.rong.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.im.rong.model.ConversationInfo
import cn.talrira.io.rong.imkit.getConversationAsync

import com.talrira.im.event.EventManager
import com.talrira.im.utils.LogUtils

import io.rong.imkit.RongIM
import io.rong.imkit.model.ConversationKey
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationNotificationStatus

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import org.greenrobot.eventbus.EventBus

class ConversationInfoRongCache(val context: Context) : Cache<String, ConversationInfo> {

    companion object {
        /**
         * Older Android releases cap log tags at 23 characters, so the 25-character class name is
         * cut to its first 23.
         */
        internal val TAG = "ConversationInfoRongCache".take(23)
    }

    /**
     * Returns null both when the client finds no conversation and when parsing or the lookup
     * throws, so callers cannot tell the two cases apart.
     */
    override fun get(key: String): Deferred<ConversationInfo?> {
        return GlobalScope.async {
            var conversationInfo : ConversationInfo? = null
            try {
                val conversationKey = ConversationKey.obtain(key)
                val it = RongIM.getInstance().getConversationAsync(conversationKey.type, conversationKey.targetId)
                if (it != null) {
                    // Only the DO_NOT_DISTURB status maps to true, and any other notification
                    // status becomes false.
                    conversationInfo = ConversationInfo(key, it.isTop, it.notificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB)
                }
            } catch (e: Exception) {
                Log.e(TAG, "get error:${e.message}", e)
            }
            conversationInfo
        }

    }

    /**
     * Sends two independent client requests, pinning first and then notification status. Their
     * outcomes appear only in the callbacks' logs, because the returned Deferred carries no
     * result.
     */
    override fun set(key: String, value: ConversationInfo): Deferred<Unit> {
        return GlobalScope.async {
            try {
                val conversationKey = ConversationKey.obtain(key)
                // Each request has its own try, so an exception while pinning does not stop the
                // notification status from being sent.
                try {
                    RongIM.getInstance().setConversationToTop(
                        conversationKey.type
                        , conversationKey.targetId
                        , value.isTop(),
                        object : RongIMClient.ResultCallback<Boolean>() {
                            override fun onSuccess(aBoolean: Boolean?) {
                                Log.i(TAG, "set setConversationToTop success")
                            }

                            override fun onError(errorCode: RongIMClient.ErrorCode) {
                                Log.i(TAG, "set setConversationToTop error:${errorCode}")
                            }
                        })
                } catch (e: Exception) {
                    Log.e(TAG, "set setConversationToTop error:${e.message}", e)
                }
                try {

                    // A false flag maps to NOTIFY, so every set writes an explicit status instead
                    // of leaving the previous one in place.
                    val status = if (value.isDoNotDisturb()) ConversationNotificationStatus.DO_NOT_DISTURB else ConversationNotificationStatus.NOTIFY


                    RongIM.getInstance().setConversationNotificationStatus(conversationKey.type,
                        conversationKey.targetId, status,
                        object : RongIMClient.ResultCallback<ConversationNotificationStatus>() {

                            override fun onSuccess(conversationNotificationStatus: ConversationNotificationStatus) {

                                if (conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB) {
                                    Log.i(TAG, "set setConversationNotificationStatus success:设置免打扰成功")
                                } else if (conversationNotificationStatus == ConversationNotificationStatus.NOTIFY) {
                                    Log.i(TAG, "set setConversationNotificationStatus success:取消免打扰成功")
                                }
                                // Posted after every successful status change, whichever branch
                                // logged. The event carries no key or status, so subscribers must
                                // re-read what they need.
                                EventBus.getDefault().post(EventManager.OnConversationNotificationStatusChanged())
                            }

                            override fun onError(e: RongIMClient.ErrorCode) {
                                Log.i(TAG, "set setConversationNotificationStatus error:${e}")
                                LogUtils.w("errorCode=$e")
                            }
                        })
                } catch (e: Exception) {
                    Log.e(TAG, "set setConversationToTop error:${e.message}", e)
                }
            } catch (e: Exception) {
                Log.e(TAG, "set error:${e.message}", e)
            }
        }
    }
}
