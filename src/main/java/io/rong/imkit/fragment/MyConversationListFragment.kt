/*
 * Extends the base conversation list screen with extra behaviour: a configurable search entry, a
 * bar showing the user's own online status, and automatic IM reconnection. Results arrive by two
 * routes, EventBus events and a local broadcast, and the online status bar is updated on the UI
 * thread. The status receiver is registered in onViewCreated and removed in onDestroyView and
 * onDestroy. Reconnection uses one Handler and one Runnable shared by the event handlers, the
 * network bar click and teardown, so a pending attempt can be cancelled from any of them. A
 * missing public service conversation is inserted into the list when a top or update event arrives
 * for it.
 */
package io.rong.imkit.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRepository
import cn.talrira.io.rong.imkit.getConversationToTopAsync
import cn.talrira.io.rong.imkit.model.ConversationUpdateEvent
import cn.talrira.io.rong.imkit.setConversationToTopAsync
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.talrira_rong.R
import com.talrira.im.event.EventManager
import com.talrira.im.ui.rong.ConversationListAdapterEx
import com.talrira.im.ui.rong.manager.RongManager
import com.talrira.util.ConfigFileUtil

import io.rong.imkit.RongIM
import io.rong.imkit.model.ConversationKey
import io.rong.imkit.model.Event
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.GroupNotificationMessage

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MyConversationListFragment : ConversationListFragment() {
    private lateinit var broadcastManager: LocalBroadcastManager
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Delay in milliseconds before a deferred reconnect attempt, used only when reConnectIM is
     * called with true.
     */
    val mRetryInterval: Long = 5000L
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; it holds at
     * most the pending mRetryRunnable, which onDestroy and OnRongConnected remove.
     */
    var mRetryHandler: Handler = Handler()
    var mRetryRunnable: Runnable = object : Runnable {
        override fun run() {
            RongManager.INSTANCE.connect()
        }
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ret = super.onCreateView(inflater, container, savedInstanceState)
        if (ret == null) {
            return null
        }
        // The search entry is shown only if the build flag useRongShowSearch is set, which
        // defaults to false.
        val searchView = ret.findViewById<View>(R.id.rc_content_search)
        searchView?.visibility =
            if (BuildConfigUtil.getBoolean("useRongShowSearch", false)) View.VISIBLE else View.GONE
        ret.findViewById<View>(R.id.rc_content_search)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A config switch chooses the native search screen; otherwise the
                    // workHomeSearchUrl page opens in a web view, with an empty string as the
                    // default URL.
                    if (ConfigFileUtil.getBoolean("isWorkHomeSearch2Native")) {
                        BusinessContext.getWork()?.openSearchActivity(activity)
                    } else {
                        BusinessContext.getWebView()?.openWebView(
                            context!!,
                            ConfigFileUtil.getString("workHomeSearchUrl", ""), null
                        )
                    }
                }
            }
        )
        ret.findViewById<View>(R.id.rc_layout_network)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Passing false cancels any pending retry and connects at once instead of
                    // waiting mRetryInterval.
                    reConnectIM(false)
                }
            })
        return ret
    }

    override fun onDestroy() {
        // Teardown removes every outside reference: the EventBus subscription, any queued
        // reconnect, and the status receiver.
        EventBus.getDefault().unregister(this)
        if (null != mRetryHandler) {
            mRetryHandler.removeCallbacks(mRetryRunnable)
        }
        unRegisterBroadcastReceiver()
        super.onDestroy()
    }

    private fun mAdapter(): ConversationListAdapter? {
        // Reads the base class's private mAdapter field by reflection and returns null when the
        // field holds no adapter yet.
        val mAdapter = ConversationListFragment::class.java.getDeclaredField("mAdapter")
        mAdapter?.isAccessible = true
        return (mAdapter?.get(this)) as ConversationListAdapter?
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(setTopEvent: ConversationUpdateEvent) {
        val adapter = mAdapter()
        if (null != adapter) {
            val targetId = setTopEvent.targetId
            val conversationType = setTopEvent.conversationType
            val isGathered = getGatherState(conversationType)

            val index: Int = if (isGathered) {
                adapter.findGatheredItem(conversationType)
            } else {
                adapter.findPosition(conversationType, targetId)
            }

            if (index < 0) {
                when (conversationType) {
                    Conversation.ConversationType.APP_PUBLIC_SERVICE -> {
                        context?.let {
                            val subscribeServiceRepository = SubscribeServiceProfileRepository(it)
                            val conversationKey = ConversationKey.obtain(
                                targetId,
                                conversationType
                            )
                            val subscribeInfo =
                                subscribeServiceRepository.getFromCache(conversationKey.key)
                            val nickName = subscribeInfo?.name ?: targetId

                            val conversation = Conversation.obtain(
                                conversationType,
                                targetId,
                                nickName
                            )
                            subscribeInfo?.let { profile ->
                                conversation.portraitUrl = profile.icon
                                conversation.conversationTitle = profile.name
                            }
                            val uiConversation =
                                UIConversation.obtain(activity, conversation, isGathered)

                            onUIConversationCreated(uiConversation)
                            // The row is inserted at the index getPosition computes, so pinned and
                            // time ordering stay intact without re-sorting the list.
                            adapter.add(uiConversation, getPosition(uiConversation, adapter))
                            adapter.notifyDataSetChanged()
                        }

                    }
                    else -> {}
                }

            }
        }
    }

    override fun onEventMainThread(setTopEvent: Event.ConversationTopEvent?) {
        if (setTopEvent != null) {
            // Runs this fragment's handler first, so a missing public service row is added before
            // the base class handles the top change.
            onEventMainThread(
                ConversationUpdateEvent(
                    setTopEvent.targetId,
                    setTopEvent.conversationType
                )
            )
        }
        super.onEventMainThread(setTopEvent)
    }

    /**
     * Returns the index that keeps pinned rows first and each group newest first, or count when no
     * earlier slot fits. Example: rows [top 90, top 50, normal 80, normal 30]. A new normal row
     * with time 60 skips both top rows and 80, and gets index 3. A new top row with time 70 gets
     * index 1, because 50 <= 70.
     */
    private fun getPosition(
        uiConversation: UIConversation,
        conversationListAdapter: ConversationListAdapter
    ): Int {
        var i = 0
        val j = conversationListAdapter.count
        while (i < j) {
            if (uiConversation.isTop) {
                if (!conversationListAdapter.getItem(i).isTop) {
                    return i
                }

                if (conversationListAdapter.getItem(i).uiConversationTime <= uiConversation.uiConversationTime) {
                    return i
                }
            } else {
                if (!conversationListAdapter.getItem(i).isTop && conversationListAdapter.getItem(
                        i
                    ).uiConversationTime <= uiConversation.uiConversationTime
                ) {
                    return i
                }
            }
            i++
        }
        return i
    }

    /**
     * After the base class creates the item, a background coroutine reads the conversation's
     * stored top state and writes that value back. Any exception is caught and ignored, so the
     * list never waits on or fails from this step.
     */
    override fun onUIConversationCreated(uiConversation: UIConversation?) {
        super.onUIConversationCreated(uiConversation)
        uiConversation?.run {
            GlobalScope.launch {
                try {
                    RongIM.getInstance().setConversationToTopAsync(
                        conversationType, conversationTargetId,
                        RongIM.getInstance().getConversationToTopAsync(
                            conversationType, conversationTargetId
                        )
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun registerBroadcastReceiver() {
        // Listens for the local action onLineStatus and applies its type extra only when the
        // userId extra matches the current user's id.
        broadcastManager = LocalBroadcastManager.getInstance(context!!)
        val intentFilter = IntentFilter().apply {
            addAction("onLineStatus")
        }
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val extra = intent.getStringExtra("userId")
                if (extra == BusinessContext.getUser()?.id) { // 如果不是自己的状态，不需要显示
                    bindOnlineType(intent.getStringExtra("type"))
                }
            }
        }
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unRegisterBroadcastReceiver() {

        // Gets the manager again instead of relying on the field, because this runs from both
        // onDestroyView and onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(context!!)
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun shouldUpdateConversation(
        message: Message?,
        left: Int
    ): Boolean {

        (message?.content as? GroupNotificationMessage)?.run {
            when (getOperation()) {
                "Dismiss", "Quit", "Kicked" -> {
                    return false
                }
                else -> {}
            }
        }
        return super.shouldUpdateConversation(message, left)
    }

    override fun onResolveAdapter(context: Context?): ConversationListAdapter {
        // The base class uses the adapter registered here, and mAdapter() later reads back this
        // same instance.
        val adapter = ConversationListAdapterEx(context)
        setAdapter(adapter)
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-list text is centred horizontally, and tapping the online status bar opens the
        // multi-login management screen.
        requireView().findViewById<TextView>(R.id.rc_empty_tv).gravity = Gravity.CENTER_HORIZONTAL

        requireView().findViewById<LinearLayout>(R.id.rc_online_status_bar)
            ?.setOnClickListener {
                BusinessContext.getMultiLogin()
                    ?.startMultiLoginManageActivity(activity!!)
            }
        // Registered here, after the view exists, because bindOnlineType looks up the status bar
        // inside the view.
        registerBroadcastReceiver()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Each time the page becomes visible, the status bar is refreshed off the main thread,
            // and both Exceptions and Errors are printed instead of rethrown.
            GlobalScope.launch {
                try {
                    refreshOnlineType()
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
        }
    }

    suspend fun refreshOnlineType() {
        bindOnlineType(BusinessContext.getUser()?.getOnlineType())
    }

    /**
     * Safe to call from any thread because the view change is posted to the UI thread. The values
     * "2" and "3" show the bar; any other value, including null, hides it. Nothing happens once
     * the fragment has no activity.
     */
    private fun bindOnlineType(onlineType: String?) {
        activity?.let {
            it.runOnUiThread(object : Runnable {
                override fun run() {
                    when (onlineType) {
                        "2", "3" -> {
                            view?.findViewById<LinearLayout>(R.id.rc_online_status_bar)
                                ?.visibility = View.VISIBLE
                        }

                        else -> {
                            view?.findViewById<LinearLayout>(R.id.rc_online_status_bar)
                                ?.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onlineStatus: EventManager.OnlineStatus) {
        // Applies the same own-user filter as the broadcast receiver, so the two sources of status
        // behave alike.
        if (onlineStatus.uid == BusinessContext.getUser()?.id) // 如果不是自己的状态，不需要显示
        {
            bindOnlineType(onlineStatus.type)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventManager.OnRongDisconnected) {
        // A disconnect or a network loss schedules a delayed retry instead of reconnecting
        // immediately.
        reConnectIM(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventManager.OnRongNetworkUnavailable) {
        reConnectIM(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventManager.OnRongConnected) {
        // A successful connection cancels the queued retry, so no reconnect runs after the
        // connection is up.
        if (null != mRetryHandler) {
            mRetryHandler.removeCallbacks(mRetryRunnable)
        }
    }

    /**
     * Returns without acting when the useAutoRetryForIM flag is off, or when a user exists but is
     * not logged in. When there is no user at all, it still proceeds. With true it queues a retry
     * after mRetryInterval. With false it drops any queued retry and runs one at once.
     */
    private fun reConnectIM(useLimition: Boolean) {
        if (!BuildConfigUtil.getBoolean("useAutoRetryForIM", false)) {
            return
        }
        if (null != BusinessContext.getUser() && !BusinessContext.getUser()!!.isLogin) {
            return
        }
        if (null == mRetryHandler) {
            return
        }
        if (useLimition) {
            mRetryHandler.postDelayed(mRetryRunnable, mRetryInterval)
        } else {
            mRetryHandler.removeCallbacks(mRetryRunnable)
            mRetryHandler.post(mRetryRunnable)
        }
    }

    override fun onDestroyView() {
        // The receiver is dropped together with the view it updates, and it is registered again in
        // the next onViewCreated.
        unRegisterBroadcastReceiver()
        super.onDestroyView()

    }
}
