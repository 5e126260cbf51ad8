/*
 * Sets the pinned and do-not-disturb state of a conversation in two places: a local
 * ConversationInfoRepository record keyed by ConversationKey, and RongIM. Each local update is a
 * read-modify-save done in a GlobalScope coroutine under one shared mutex. The RongIM request is
 * sent right after the coroutine is launched, without waiting for the save. A successful
 * do-not-disturb change is announced on the default EventBus. setConverstionNotif only forwards to
 * setConversationDoNotDisturb.
 */
package com.talrira.im.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.talrira.im.rong.model.ConversationInfo
import cn.talrira.im.rong.repository.ConversationInfoRepository
import com.talrira.im.event.EventManager
import io.rong.imkit.RongIM
import io.rong.imkit.model.ConversationKey
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus

object OperationRong {
    private const val TAG = "OperationRong"
    /**
     * Shared by both setters, so their read-modify-save sequences on the repository run one at a
     * time. This holds even when a pin and a mute of the same conversation overlap.
     */
    private val saveMutex = Mutex()
    @JvmStatic
    fun setConversationTop(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String,
        state: Boolean
    ) {
        // The local save runs in the background. The RongIM call below is issued at once, so
        // either one may finish first.
        GlobalScope.launch { saveMutex.withLock {
            try {
                val conversationInfoRepository =
                    ConversationInfoRepository(context)
                val conversationKey = ConversationKey.obtain(
                    targetId,
                    conversationType
                ).key
                var conversationInfo =
                    conversationInfoRepository.get(conversationKey)
                // With no stored record, one is created from the key, so the first toggle of a
                // conversation creates its entry.
                if (conversationInfo == null) {
                    conversationInfo = ConversationInfo(conversationKey)
                }
                conversationInfo.setTop(state)
                conversationInfoRepository.save(conversationInfo)
            } catch (e: java.lang.Exception) {
                Log.e(
                    TAG,
                    "setConversationTop error:" + e.message,
                    e
                )
            }
        } }
        // The server-side pin is skipped for an empty targetId or when RongIM.getInstance() is
        // null. The local record above is still saved in those cases.
        if (!TextUtils.isEmpty(targetId) && RongIM.getInstance() != null) {
            RongIM.getInstance()
                .setConversationToTop(
                    conversationType,
                    targetId,
                    state,
                    object : RongIMClient.ResultCallback<Boolean?>() {
                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            LogUtils.w("errorCode=$errorCode")
                        }

                        override fun onSuccess(aBoolean: Boolean?) {}
                    })
        }
    }

    /**
     * Kept only as a forwarder: every argument is passed unchanged to setConversationDoNotDisturb.
     */
    @Deprecated(
        "use setConversationDoNotDisturb",
        ReplaceWith(
            "setConversationDoNotDisturb(context,conversationType,targetId,state)"
        )
    )
    @JvmStatic
    fun setConverstionNotif(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String,
        state: Boolean
    ) {
        setConversationDoNotDisturb(
            context,
            conversationType,
            targetId,
            state
        )
    }

    @JvmStatic
    fun setConversationDoNotDisturb(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String,
        state: Boolean
    ) {
        // The same locked read-modify-save as in setConversationTop, but it changes the
        // do-not-disturb flag instead of the pin.
        GlobalScope.launch { saveMutex.withLock {
            try {
                val conversationInfoRepository =
                    ConversationInfoRepository(context)
                val conversationKey = ConversationKey.obtain(
                    targetId,
                    conversationType
                ).key
                var conversationInfo =
                    conversationInfoRepository.get(conversationKey)
                if (conversationInfo == null) {
                    conversationInfo = ConversationInfo(conversationKey)
                }
                conversationInfo.setDoNotDisturb(state)
                conversationInfoRepository.save(conversationInfo)
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "setConversationDoNotDisturb error:" + e.message,
                    e
                )
            }
        } }
        // true maps to DO_NOT_DISTURB and false to NOTIFY.
        val status = if (state) Conversation.ConversationNotificationStatus.DO_NOT_DISTURB else Conversation.ConversationNotificationStatus.NOTIFY
        RongIM.getInstance().setConversationNotificationStatus(
            conversationType,
            targetId,
            status, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    } else Conversation.ConversationNotificationStatus.NOTIFY
                    // The change event is posted on every success, whatever status was returned.
                    EventBus.getDefault()
                        .post(EventManager.OnConversationNotificationStatusChanged())
                }

                // An error is only logged through LogUtils.w, and no event is posted.
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    LogUtils.w("errorCode=$errorCode")
                }
            })
    }
}
