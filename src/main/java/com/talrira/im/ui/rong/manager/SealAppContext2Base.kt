package com.talrira.im.ui.rong.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View
import cn.talrira.io.rong.imlib.getConversationListAsync
import com.talrira.business.im.IIMProvider
import com.talrira.business.im.WorkSearchItem
import com.talrira.feature.startForwardMessage.ForwardMessage
import com.talrira.im.ui.rong.startGroupListActivity
import io.rong.imkit.sendMediaMessage
import io.rong.imkit.startConversation
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import io.rong.message.TextMessage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import cn.talrira.feature.rong.card.CardExtensionModule
import cn.talrira.im.rong.burn.BurnExtensionModule
import cn.talrira.io.rong.contactcard.MyContactCardExtensionModule
import cn.talrira.im.rong.subscribeservice.SubscribeServiceDetailActivity
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.public_service.IPublicServiceProvider
import com.talrira.im.repository.GroupRepository
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.UserInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Kotlin layer of the app context: swaps the kit's default input module for the app's own plugins
 * (chosen by the app config), adds the card modules, opens the user detail on a portrait
 * click and answers group info from the group repository.
 */
abstract class SealAppContext2Base(context: Application) : SealAppContext(context), IPublicServiceProvider {

    /** Public-service detail (BusinessContext.publicService) opens the subscription detail. */
    override fun startDetail(context: Context?, id: String?, type: String?) {
        SubscribeServiceDetailActivity.start(context!!, id!!)
    }

    override fun registerExtensionModules(instance: RongExtensionManager) {
        instance.extensionModules
            .filter { it is DefaultExtensionModule }
            .forEach { instance.unregisterExtensionModule(it) }
        val config = appConfigInfo
        instance.registerExtensionModule(
            MyExtensionModule(
                config.isSend_file,
                config.isSend_video,
                useGnet(),
                config.isSend_image,
                config.isSend_location,
                config.isMy_file,
                config.isYunpan,
                config.ding_msg_h5
            )
        )
        instance.registerExtensionModule(CardExtensionModule(context))
        instance.registerExtensionModule(MyContactCardExtensionModule())
        instance.registerExtensionModule(BurnExtensionModule())
    }

    override fun onUserPortraitClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        userInfo: UserInfo?
    ): Boolean {
        val imid = userInfo?.userId ?: return false
        BusinessContext.getContact().startUserDetialByImid(context, imid)
        return true
    }

    /** A private conversation's portrait opens that user's detail; other rows keep the kit's default. */
    override fun onConversationPortraitClick(
        context: Context,
        conversationType: Conversation.ConversationType,
        targetId: String?
    ): Boolean {
        if (conversationType != Conversation.ConversationType.PRIVATE || targetId == null) return false
        BusinessContext.getContact().startUserDetialByImid(context, targetId)
        return true
    }

    /** A row tap is left to the kit, which opens the conversation. */
    override fun onConversationClick(context: Context, view: View, conversation: UIConversation): Boolean = false

    /**
     * The app config has arrived (MyApplication.appInitAfterConfig; RongPlugin has already run
     * SealAppContext.init): IM reads it from now on, and its input plugins are registered by it again.
     */
    override fun onAppConfigInited(application: Application) {
        appConfigInfo = getConfig(application) as AppConfigInfo
        val modules = RongExtensionManager.getInstance()
        modules.extensionModules.forEach { modules.unregisterExtensionModule(it) }
        registerExtensionModules(modules)
    }

    /** The unread bubble dragged out clears the unread state of every conversation. */
    override fun onBubbleDragout() {
        GlobalScope.launch {
            RongIMClient.getInstance().getConversationListAsync()
                .filter { it.unreadMessageCount > 0 }
                .forEach { RongIM.getInstance().clearMessagesUnreadStatus(it.conversationType, it.targetId, null) }
        }
    }

    override fun startGroupList(activity: Activity) = startGroupList(activity, false)

    /** Mode 1 lets the user pick groups and confirm; mode 0 only browses. */
    override fun startGroupList(activity: Activity, isSelected: Boolean) {
        startGroupListActivity(activity, if (isSelected) 1 else 0)
    }

    /** A raw IM conversation type (the SDK's type or its number, as a push payload carries it) opens that chat. */
    override fun startConversationRaw(context: Context, conversationType: Any, targetId: String, title: String?) {
        when (conversationType) {
            is Conversation.ConversationType -> context.startConversation(conversationType, targetId, title)
            is Int -> context.startConversation(Conversation.ConversationType.setValue(conversationType), targetId, title)
            is IIMProvider.FConversationType -> startConversation(context, conversationType, targetId, title)
        }
    }

    override fun startPublicServiceChat(context: Context, type: String, imid: String, title: String) {
        context.startConversation(Conversation.ConversationType.setValue(publicServiceConversationType), imid, title)
    }

    /** The text goes through the forward flow: the user picks the chats that receive it. */
    override fun sendTextMessage(context: Context, text: String) {
        ForwardMessage.send(context, Message.obtain("", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)))
    }

    override fun sendFileMessage(context: Context, filePath: Uri, type: String, targetId: String, conversationType: Any) {
        val message = Message.obtain(targetId, conversationType.toRongConversationType(), FileMessage.obtain(filePath))
        RongIM.getInstance().sendMediaMessage(context, message)
    }

    /** A file already on the server (a cloud-disk file at [localUri]): the message carries its address, name and size. */
    override fun sendFileMessage(context: Context, localUri: Uri, type: String?, name: String?, size: Long, filePath: Uri, targetId: String, conversationType: Any) {
        val content = FileMessage().apply { setFileUrl(localUri); setName(name); setSize(size); setType(type) }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType.toRongConversationType(), content), null, null, null as IRongCallback.ISendMessageCallback?)
    }

    /** Work search lists the user's groups whose name or members match the keyword. */
    override suspend fun work_search(keyword: String?): MutableList<WorkSearchItem> {
        if (keyword.isNullOrEmpty()) return mutableListOf()
        val items = mutableListOf<WorkSearchItem>()
        GroupRepository(context).search(keyword, Int.MAX_VALUE).collect { groups ->
            groups.forEach { items.add(WorkSearchItem(it.groupId, it.name, it.icon)) }
        }
        return items
    }

    /** "subscribe" is the subscription account's conversation; "group"/"private" map as usual. */
    override suspend fun removeConversationAsync(type: String, targetId: String): Boolean {
        val conversationType = if (type == "subscribe") {
            Conversation.ConversationType.setValue(publicServiceConversationType)
        } else {
            type.toRongConversationType()
        }
        return suspendCoroutine { cont ->
            RongIM.getInstance().removeConversation(conversationType, targetId, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) = cont.resume(result ?: false)
                override fun onError(errorCode: RongIMClient.ErrorCode?) = cont.resume(false)
            })
        }
    }

    override fun onEnterPrivateChat(activity: Activity, targetId: String) {
        startPrivateChatByImid(activity, targetId, null)
    }

    override fun onStartWebActivity(activity: Activity, title: String?, url: String?) {
        BusinessContext.getWebView()?.openWebView(activity, url, title)
    }

    /** The system conversation is the main screen's notice list. */
    override fun onStartSystemConversation(activity: Activity) {
        BusinessContext.main?.startSystemConversation(activity)
    }

    /** Back from a conversation screen returns to the main screen's conversation list. */
    override fun onLeftClick(activity: Activity, v: View) {
        BusinessContext.main?.startConversation(activity)
    }

    /**
     * The kit asks for group info synchronously; the group is loaded in the background and handed
     * to the kit's cache when it arrives, so null is returned now.
     */
    override fun getGroupInfo(groupId: String): Group? {
        GlobalScope.launch {
            val group = try {
                GroupRepository(context).get(groupId)
            } catch (e: Exception) {
                null
            } ?: return@launch
            RongIM.getInstance().refreshGroupInfoCache(
                Group(groupId, group.name, group.icon?.let { Uri.parse(it) })
            )
        }
        return null
    }
}
