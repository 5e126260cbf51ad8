/*
 * Shows the conversation list for private, group, public-service and system chats, and keeps the
 * unread badge and a count listener up to date. The total unread count is read from the IM client
 * on resume, when a badge view is handed in, and on each received message while the view exists.
 * Each read is asynchronous, and its result updates both the badge and the listener. The receive
 * listener is added when the view is created and removed when it is destroyed, so it lives exactly
 * as long as the view.
 */
package com.talrira.feature.rong

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.talrira.feature.rong.im.ConversationListTabBaseFragment
import com.talrira.im.view.DragPointView
import com.talrira.tab.IOnCountChangeListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * The message tab: the conversation list of private, group and subscription chats, with the
 * total unread count on the tab's red point.
 */
class ConversationListTabFragment : ConversationListTabBaseFragment() {

    private var dragPointView: DragPointView? = null
    private var countChangeListener: IOnCountChangeListener? = null

    /**
     * The refresh is posted to the UI thread because it changes the badge view. It is skipped when
     * the fragment has no activity.
     */
    private val receiveListener = object : RongIMClient.OnReceiveMessageWrapperListener() {
        override fun onReceived(message: Message?, left: Int, hasPackage: Boolean, offline: Boolean): Boolean {
            activity?.runOnUiThread { refreshUnreadCount() }
            return false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A uri set earlier is kept. Otherwise the list uri names the five conversation types,
        // each with the query value false.
        if (uri == null) {
            setUri(
                Uri.parse("rong://" + context.packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RongIMClient.addOnReceiveMessageListener(receiveListener)
    }

    override fun onResume() {
        super.onResume()
        refreshUnreadCount()
    }

    override fun onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiveListener)
        super.onDestroyView()
    }

    /**
     * Refreshes at once, so the new badge shows the current count without waiting for the next
     * resume or message.
     */
    override fun setDragPointView(dragPointView: DragPointView?) {
        this.dragPointView = dragPointView
        refreshUnreadCount()
    }

    override fun setOnCountChangeListener(listener: IOnCountChangeListener) {
        countChangeListener = listener
    }

    @Deprecated("")
    override val isConversationListTabFragment: Boolean
        get() = true

    /**
     * Counts above 99 show as "99+": 150 gives "99+" and 7 gives "7". Zero or a null count hides
     * the badge and reports 0. On error nothing is updated, so the badge keeps its last value.
     */
    private fun refreshUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(count: Int?) {
                val n = count ?: 0
                dragPointView?.let {
                    it.visibility = if (n > 0) View.VISIBLE else View.GONE
                    it.text = if (n > 99) "99+" else n.toString()
                }
                countChangeListener?.onCountChange(n)
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
            }
        })
    }
}
