/*
 * Adds a RongIM extension that sends a user as a contact card, optionally followed by a text
 * comment. The card carries the current user's name and an extra JSON whose type is "subscribe".
 * Both sends are fire-and-forget, with callbacks that ignore the outcome.
 */
package cn.talrira.io.rong.contactcard

import cn.talrira.io.rong.contactcard.message.ContactMessageExtra

import com.talrira.im.utils.JSONUtils

import io.rong.contactcard.R
import io.rong.contactcard.message.ContactMessage
import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage

fun RongIM.sendContactCardMessage(targetId: String, conversationType: Conversation.ConversationType, userInfo: UserInfo, comment: String = "") {

    // Falls back to an empty name when the current user is not in the user-info cache.
    val curUserInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().currentUserId)?.let {
        it.name
    } ?: ""
    // A missing portrait URI becomes an empty string, and the extra is serialized
    // ContactMessageExtra JSON with type "subscribe".
    val contactCardMessage = ContactMessage.obtain(userInfo.userId, userInfo.name, userInfo.portraitUri?.toString() ?: "", RongIMClient.getInstance().currentUserId, curUserInfo, JSONUtils.toJsonString(ContactMessageExtra("subscribe")))
    val clause = java.lang.String.format(RongContext.getInstance().resources.getString(R.string.rc_recommend_clause_to_me), curUserInfo, contactCardMessage.name)
    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, contactCardMessage), clause, null, object : IRongCallback.ISendMessageCallback {
        override fun onAttached(message: Message) {
        }

        override fun onSuccess(message: Message) {
        }

        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
        }
    })
    // Trims every char up to space, so " hi " sends "hi" and a blank comment sends nothing. The
    // card send is started before the text one.
    val trim = comment.trim { it <= ' ' }
    if ("" != trim) {
        val content = TextMessage.obtain(trim)
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {
            }

            override fun onSuccess(message: Message) {
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
            }
        })
    }
}
