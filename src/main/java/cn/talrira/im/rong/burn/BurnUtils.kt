/*
 * Tracks which private conversation is in burn-after-reading mode, and handles destroy
 * notifications that remove a burned message from local storage. All state lives in the companion
 * object, so it is shared process-wide: one current conversation id, one reading time and a queue
 * of pending notifications. When a notification arrives before the message it targets, onReceived
 * parks it in the queue. A later tryDestroy call for that message matches it by uid, deletes both
 * and inserts a destroy marker. Storage calls run on GlobalScope coroutines and log failures
 * instead of throwing.
 */
package cn.talrira.im.rong.burn

import android.util.Log

import androidx.fragment.app.FragmentActivity

import cn.talrira.im.rong.burn.fragment.BurnSelectTimeDialogFragment
import cn.talrira.im.rong.burn.message.BurnDestroyNotificationMessageContent
import cn.talrira.io.rong.imlib.getMessageByUid

import com.talrira.business.BusinessContext

import io.rong.imkit.RongIM
import io.rong.imkit.deleteMessages2
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class BurnUtils internal constructor() {

    companion object {

        // Destroy notifications whose target message was not found locally yet
        private val destroyMessages = ArrayList<Message>()

        private var conversationId: String? = null

        /**
         * The reading time is a single value, and the setter and getter ignore their target and
         * type arguments, so every conversation shares it.
         */
        private var readingSecondTime = 0

        fun setReadingSecondTime(targetId: String?, conversationType: Conversation.ConversationType?, readingSecondTime: Int) {
            BurnUtils.readingSecondTime = readingSecondTime
        }

        fun getReadingSecondTime(targetId: String?, conversationType: Conversation.ConversationType?): Int {
            return readingSecondTime
        }


        /**
         * Suspends until a reading time in seconds is known. With the "auto" setting it is
         * computed from the text length: a 24-character text gives 10 + 14 × 0.7 = 19.8, rounded
         * to 20. Otherwise the selection dialog's result is passed through as is.
         */
        suspend fun selectReadingSecondTime(context: FragmentActivity, text: String?): Int? = suspendCoroutine {
            context.runOnUiThread {
                val autoDelaySecond = BusinessContext.appConfigProvider?.appConfigInfo?.burning_reading_timer
                if (autoDelaySecond == "auto") {
                    // 10 seconds base, plus 0.7 seconds per character beyond the first 10
                    val len = text?.length ?: 0
                    it.resume(Math.round(if (len > 10) 10 + (len - 10) * 0.7 else 10.0).toInt())
                } else {
                    // The dialog is awaited in a separate coroutine because the UI-thread Runnable
                    // cannot call a suspending function.
                    GlobalScope.launch {
                        it.resume(BurnSelectTimeDialogFragment.dialog(context))
                    }
                }
            }
        }

        fun enter(conversationId: String, conversationType: Conversation.ConversationType) {
            BurnUtils.conversationId = conversationId
            EventBus.getDefault().post(BurnModeChangedEvent(conversationId, conversationType))
        }

        fun leave(conversationId: String, conversationType: Conversation.ConversationType) {
            // Clears the mode whatever id is passed, since only one conversation is tracked.
            BurnUtils.conversationId = null
            EventBus.getDefault().post(BurnModeChangedEvent(conversationId, conversationType))
        }

        fun isBurn(conversationId: String, conversationType: Conversation.ConversationType) =
            BurnUtils.conversationId == conversationId && conversationType == Conversation.ConversationType.PRIVATE

        fun onReceived(message: Message) {
            val content = message.content
            if (content is BurnDestroyNotificationMessageContent) {
                GlobalScope.launch {
                    try {
                        var destroyMessage = RongIMClient.getInstance().getMessageByUid(content.destroyMessageUId!!)
                        if (destroyMessage == null) {
                            // The target is not stored yet, so the notification is queued once per
                            // uId, and the notification itself is then deleted.
                            synchronized(destroyMessages) {
                            destroyMessage = destroyMessages.firstOrNull {
                                it.uId == message.uId
                            }
                            if (destroyMessage == null) {
                                destroyMessages.add(message)
                            }
                            }
                            RongIM.getInstance().deleteMessages2(arrayOf(message.messageId))
                        } else {
                            // The target was found, so both messages are deleted and a destroy
                            // marker is inserted for the target.
                            RongIM.getInstance().deleteMessages2(arrayOf(destroyMessage!!.messageId, message.messageId))
                            RongIM.getInstance().insertBurnDestroyMessage(destroyMessage!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("SealAppContext", "${e.message}")
                    }
                }
            }
        }

        fun tryDestroy(message: Message) {
            val destroyMessage = synchronized(destroyMessages) {
                // Entries are added only by onReceived, inside its content type check, so each one
                // holds destroy notification content and this cast holds.
                destroyMessages.firstOrNull {
                    (it.content as BurnDestroyNotificationMessageContent).destroyMessageUId == message.uId
                }
            }
            if (destroyMessage != null) {
                GlobalScope.launch {
                    try {
                        // If the lookup finds nothing, the queued entry stays for a later call.
                        // The entry is removed only after the deletion and the insertion succeed.
                        val noticeMessage = RongIMClient.getInstance().getMessageByUid((destroyMessage.content as BurnDestroyNotificationMessageContent).destroyMessageUId!!) ?: return@launch
                        RongIM.getInstance().deleteMessages2(arrayOf(noticeMessage.messageId, message.messageId))
                        RongIM.getInstance().insertBurnDestroyMessage(noticeMessage)
                        synchronized(destroyMessages) { destroyMessages.remove(destroyMessage) }
                    } catch (e: Exception) {
                        Log.e("SealAppContext", "${e.message}")
                    }
                }
            }
        }

    }

}
