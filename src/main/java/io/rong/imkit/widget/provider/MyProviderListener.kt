/*
 * Default handlers for message actions that subclasses can override. Plain forwarding delegates to
 * ForwardMessage. Forwarding to groups opens a group picker and sends the original message's
 * content as a new group message to each chosen group. The web view and QR code hooks do nothing
 * here.
 */
package io.rong.imkit.widget.provider

import android.app.Activity
import android.content.Context

import com.talrira.talrira_rong.R
import com.talrira.feature.startForwardMessage.ForwardMessage
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.ui.rong.GroupListBehaviorListener
import com.talrira.im.ui.rong.startGroupListActivity
import com.talrira.im.ui.rong.utils.ToastUtils

import io.rong.imkit.RongIM
import io.rong.imkit.startConversationGroup
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

open class MyProviderListener{

    open fun onForward(context: Context, message: Message) {
        ForwardMessage.send(context, message)
    }

    open fun onForwardToGroup(context: Context?, message: Message?) {
        startGroupListActivity(
                context!!,
                2,
                object : GroupListBehaviorListener {
                    // One new GROUP message is built per chosen group from the original content
                    // only, so the original ids and sender are not carried over.
                    override fun onConfirm(activity: Activity, groups: List<UserGroupsDataItem>) {
                        // Shared by every send callback created in this confirm, so the flag spans
                        // all chosen groups.
                        var handled = false
                        groups.forEach {
                            RongIM.getInstance().sendMessage(
                                    Message.obtain(it.id, Conversation.ConversationType.GROUP, message!!.content),
                                    null, null, object : IRongCallback.ISendMessageCallback {
                                // Uses the application context so the toast does not depend on the
                                // picker activity, which onSuccess may finish.
                                private fun showToast(tip: String) {
                                    ToastUtils.show(activity.applicationContext, tip)
                                }

                                override fun onAttached(message: Message) {}
                                // Only the first successful send is handled, so with several groups the
                                // toast, conversation opening and finish run once.
                                override fun onSuccess(message: Message) {
                                    if (handled) return
                                    handled = true
                                    showToast(activity.getString(R.string.rc_transfer_message_success))
                                    // Opens the group, taken from the forEach item, whose send
                                    // succeeded first.
                                    activity.startConversationGroup(it.id!!, it.name)
                                    activity.finish()
                                }

                                // Failures are not guarded by handled, so each failed group shows
                                // its own toast.
                                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                                    showToast(activity.getString(R.string.rc_transfer_message_failure))
                                }
                            })
                        }
                    }
                })
    }

    /**
     * Empty default, so nothing happens unless a subclass overrides it.
     */
    open fun onStartCommonWebView(context: Context?, url: String?, titleText: String?, isFullScreen: Boolean, navColor: String?) {

    }

    open fun onQRCode(context: Context?, url: String?) {

    }
}
