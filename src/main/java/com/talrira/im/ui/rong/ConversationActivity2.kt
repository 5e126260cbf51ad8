/*
 * Customizes a Rong IM conversation screen by conversation type: it adds a watermark, fills the
 * action bar from group and service profile repositories, and reacts to EventBus events. Lookups
 * run in GlobalScope coroutines and pass results back through runOnUiThread, because views may
 * only be changed on the main thread. Group data comes from one lazily created GroupRepository,
 * which the title, member count, refresh and event handlers all share. Leaving by the left button
 * or the back key first calls BurnUtils.leave. The settings action opens a detail screen chosen by
 * conversation type.
 */
package com.talrira.im.ui.rong

import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.im.ConversationVariantActivity
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.im.rong.burn.BurnUtils
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceUnsubscribeEvent
import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRepository
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.business.watermark.addWaterMarkView
import com.talrira.business.watermark.generateWaterMarkText
import com.talrira.talrira_rong.R
import com.talrira.im.repository.GroupRefreshedEvent
import com.talrira.im.repository.GroupRepository
import com.talrira.im.rong.respository.PublicServiceProfileRepository
import com.talrira.im.utils.NToast
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationActivity2 : ConversationVariantActivity() {

    override fun onStart() {
        // The watermark is added only if the layout has this view; a null from findViewById skips
        // the whole block.
        findViewById<View>(R.id.cordova_webview_water_mark)?.let { view: View ->
            val appConfigInfo = BusinessContext.getAppConfigInfo()
            // The module list is comma separated, so "chat,groupChat" enables both private and
            // group chats; a null setting leaves modules null and both contains checks fail.
            val modules =
                appConfigInfo.water_mark_module?.split(",")
            // && binds tighter than ||, so this reads: watermark on, and either the chat module
            // with PRIVATE or the groupChat module with GROUP.
            if (appConfigInfo.isWater_mark
                && (modules?.contains("chat") == true && mConversationType == Conversation.ConversationType.PRIVATE || modules?.contains(
                    "groupChat"
                ) == true && mConversationType == Conversation.ConversationType.GROUP)
            ) {
                addWaterMarkView(view, generateWaterMarkText(appConfigInfo))
            }
        }
        if (mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            // Before base onStart runs, marks an app public service conversation as read on the
            // server up to the current time; the null callback means the result is not observed.
            RongIMClient.getInstance().syncConversationReadStatus(
                mConversationType,
                mTargetId,
                System.currentTimeMillis(),
                null
            )
        }
        super.onStart()
    }

    override fun setAppPublicServiceActionBar(targetId: String?) {
        GlobalScope.launch {
            // A null target ends the coroutine without touching the action bar.
            val cid = targetId ?: return@launch
            val publicServiceProfileRepository = SubscribeServiceProfileRepository(this@ConversationActivity2)
            val info = publicServiceProfileRepository.get(cid)
            if (null != info) {
                runOnUiThread {
                    title = getString(R.string.rc_button_back)
                    setHeadTitle(info.name ?: "")
                    // Comparing with true makes a null result count as false.
                    if (BuildConfigUtil.getBoolean("style_bjsw", false) == true) {
                        btn_right?.visibility = View.GONE
                    }
                }
            }
        }

    }

    override fun setActionBarTitle(conversationType: Conversation.ConversationType?, targetId: String?) {
        // Every title refresh in this class goes through this override, so the right header view
        // is hidden each time before the base class sets the title.
        mHeadTitleRightView?.visibility = View.GONE
        super.setActionBarTitle(conversationType, targetId)
    }

    private var _groupRepository: GroupRepository? = null
    /**
     * Creates the repository with this activity on the first call and returns the same instance
     * afterwards.
     */
    fun getGroupRepository() : GroupRepository{
        if(_groupRepository == null)
            _groupRepository = GroupRepository(this)
        return _groupRepository!!
    }

    override fun setGroupActionBar(targetId: String?) {
        super.setGroupActionBar(targetId)
        GlobalScope.launch {
            try {
                // A failed lookup is caught here and leaves the title as the base class set it.
                val group = targetId?.let { getGroupRepository().get(it) }
                runOnUiThread {
                    if (null != group) {
                        title = group.name
                        // The head title shows the name with the member count, for example the
                        // name and 12 for twelve users; the Activity title then ends as the back
                        // label.
                        setHeadTitleWithNumber(group.name, group.users.size)
                        title = getString(R.string.rc_button_back)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Does not call the base initChat; only group conversations do anything here, passing the
     * member count to the fragment.
     */
    override fun initChat() {
        if (mConversationType == Conversation.ConversationType.GROUP) {
            GlobalScope.launch {
                try {
                    val group = getGroupRepository().get(mTargetId)
                    runOnUiThread {
                        if (null != group)
                            fragment?.setMemberCount(group.users.size)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupRefreshedEvent) {
        Log.i("ConversationActivity","onEvent,GroupRefreshedEvent")
        // Refresh events for other groups are ignored.
        if (event.groupId == mTargetId) {
            GlobalScope.launch {
                val group = getGroupRepository().get(mTargetId)
                if (group != null) {
                    runOnUiThread {
                        title = group.name
                        setActionBarTitle(mConversationType, mTargetId)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceUnsubscribeEvent) {
        // Closes only when the unsubscribed cid is this conversation's target and the conversation
        // is an app public service.
        if(event.mCid==mTargetId && mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE){
            this.finish()
        }
    }

    override fun onLeftClick(v: View?) {
        BurnUtils.leave(mTargetId, mConversationType)
        super.onLeftClick(v)
    }

    override fun onBackPressed() {
        BurnUtils.leave(mTargetId, mConversationType)
        // A null from checkLandscape counts as portrait; in landscape, back is consumed when the
        // navigation host pops an entry, so the activity stays open.
        if (checkLandscape(this) == true) {
            val host = getNavigationHost()
            if (host != null) {
                if (host.popBackStack()) {
                    return
                }
            }
        }
        // Reached in portrait, without a host, or when the host has nothing to pop.
        super.onBackPressed()
    }

    override fun onGroupMemberChanged() {
        GlobalScope.launch {
            try {
                // refresh reloads the membership, but the title below comes from the base field
                // mGroup; this result only decides whether the bar is updated.
                val group = getGroupRepository().refresh(mTargetId)
                if (null != group) {
                    runOnUiThread {
                        mGroup?.let { title = it.name }
                        setActionBarTitle(mConversationType, mTargetId)
                    }
                }
            } catch (e: Exception) {
                Log.e("ConversationActivity", e.message, e)
            }
        }
    }

    override fun setPublicServiceActionBar(targetId: String?) {
        // Returns before any coroutine starts.
        if(targetId == null) return
        val repository =   PublicServiceProfileRepository(this)
        GlobalScope.launch {
            // The async call is awaited at once, so the lookup runs in sequence inside this
            // coroutine.
            val iService = async {
                repository.get(Conversation.PublicServiceType.PUBLIC_SERVICE,
                    targetId
                )
            }
            val info = iService.await()
            runOnUiThread {
                // A missing profile or name leaves an empty title.
                val name = info?.name ?: ""
                setTitle(name)
            }
        }
    }

    override fun enterSettingActivity() {
        when (mConversationType) {
            Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE -> {
                // The profile lookup runs off the main thread; the detail screen opens only when
                // the profile and its mCid are present, and failures are only logged.
                GlobalScope.launch {
                    try {
                        val publicServiceProfileRepository = SubscribeServiceProfileRepository(this@ConversationActivity2)
                        val info = publicServiceProfileRepository.get(mTargetId)
                        if (info != null){
                            val cid = info.mCid
                            if (cid != null) {
                                BusinessContext.getPublicService()?.startDetail(this@ConversationActivity2, cid, info.type)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("ConversationActivity", e.message ?: "unknown error", e)
                    }
                }
            }
            Conversation.ConversationType.GROUP -> {
                startGroupDetailActivity(this, mTargetId)
            }
            Conversation.ConversationType.PRIVATE -> {
                startFriendDetailActivity(this, mTargetId)
            }
            else -> {
                // Other types open nothing; only an empty target id shows a toast.
                if (TextUtils.isEmpty(mTargetId)) {
                    NToast.shortToast(
                        this,
                        getString(R.string.rc_discussion_not_create_success)
                    )
                }
            }
        }
    }
}
