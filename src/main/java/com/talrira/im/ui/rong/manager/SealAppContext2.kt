/*
 * Adapts the Rong IM kit to the app: it adds a config-gated small-video extension, loads user info
 * from the business contact store and pushes it into the Rong user cache, maps Rong conversations
 * to the app's IIMProvider form, and adds forward, forward-to-group and save-to-cloud entries to
 * the kit's message long-press menu. User lookups go through UserInfoCreator and then
 * refreshUserInfoCache, so later Rong renders read the same record. The long-press setup is a
 * static step, run apart from the instance overrides, that edits the kit's shared action list in
 * place.
 */
package com.talrira.im.ui.rong.manager

import android.app.Application
import android.content.Context
import cn.talrira.feature.rong.sight.MySightExtensionModule2
import cn.talrira.io.rong.imlib.getConversationListAsync
import com.talrira.business.BusinessContext
import com.talrira.business.im.IIMProvider
import com.talrira.business.im.api.MyFilePermCheckCallback
import com.talrira.talrira_rong.R
import com.talrira.im.RongContext
import com.talrira.im.utils.ToastUtils
import com.talrira.im.api.creator.UserInfoCreator
import io.rong.contactcard.message.ContactMessage
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.widget.provider.MessageItemLongClickAction
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import io.rong.message.FileMessage
import io.rong.message.LocationMessage
import io.rong.message.RichContentMessage
import io.rong.message.SightMessage
import io.rong.message.TextMessage

class SealAppContext2(context: Application) : SealAppContextVariant(context) {
    /**
     * Returns null when no action is given; otherwise the title is resolved against the stored
     * context.
     */
    override fun getMessageItemLongClickActionTitle(messageItemLongClickAction: MessageItemLongClickAction?): String? =
        messageItemLongClickAction?.getTitle(context)

    override fun registerExtensionModules(rongExtensionManager: RongExtensionManager) {
        super.registerExtensionModules(rongExtensionManager)
        // The base modules are registered first; the sight module is added only when the app
        // config allows small video.
        if (appConfigInfo.isSend_small_video) {
            rongExtensionManager.registerExtensionModule(MySightExtensionModule2())
        }
    }

    override fun refreshUser(userId: String, name: String?, icon: String?) {
        // Only an exactly empty id is dropped; a blank id such as " " still reaches the base
        // refresh.
        if (userId.isEmpty()){
            return
        }
        super.refreshUser(userId, name, icon)
    }

    override fun getUserInfo(userId: String): UserInfo ? {
        // The fixed literal id is answered with the current user's own record, looked up by their
        // imid; this path needs a logged-in user with an imid, or the !! throws.
        if ("\uff1aUID" == userId){
            val imid = BusinessContext.getUser()!!.imid
            val mySelf = UserInfoCreator.create(
                BusinessContext.getContact().getUserInfoByImid(
                    imid!!
                )
            )
            RongIM.getInstance().refreshUserInfoCache(mySelf)
            return mySelf
        }

        // Lookup uses the trimmed id, but the result is stamped back with the id as passed, so for
        // " abc" the record for "abc" is cached under " abc", the key Rong asked for.
        val userInfo = UserInfoCreator.create(
            BusinessContext.getContact().getUserInfoByImid(
                userId.trim()
            )
        )
        // No contact record means null is returned and the Rong cache is left untouched.
        if (userInfo == null){
            return null
        }
        /* 刷新缓存 */
        userInfo.userId = userId
        RongIM.getInstance().refreshUserInfoCache(userInfo)
        return userInfo
    }

    override fun checkSendPerm(
        context: Context,
        isGroup: Boolean,
        targetIds: Array<String>,
        callback: MyFilePermCheckCallback
    ) {
        TODO("Not yet implemented")
    }

    override suspend fun getConversationListAsync(): List<IIMProvider.Conversation> {
        return RongIMClient.getInstance()
            .getConversationListAsync()
            .map {
                // Each Rong conversation becomes one IIMProvider entry; the type is matched by its
                // enum name, so both type sets must share names.
                IIMProvider.Conversation(
                    it.targetId,
                    IIMProvider.FConversationType.valueOf(it.conversationType.name).value,
                    it.getTargetName(),
                    it.portraitUrl.withDefaultAvatar(it.conversationType),
                    it.isTop,
                    it.receivedTime,
                    it.sentTime,
                )
            }
    }

    private fun String?.withDefaultAvatar(type: Conversation.ConversationType): String {
        // A null or blank url yields a drawable resource id written as a decimal string, chosen by
        // type: group and discussion have their own defaults and every other type uses
        // rc_default_portrait; a non-blank url is returned unchanged.
        if (this.isNullOrBlank()) return (when (type) {
            Conversation.ConversationType.GROUP -> R.drawable.rc_default_group_portrait
            Conversation.ConversationType.DISCUSSION -> R.drawable.rc_default_discussion_portrait
            else -> R.drawable.rc_default_portrait
        }).toString()
        return this
    }

    companion object {
        @JvmStatic
        fun initLongClickActions(context: Application, listener: MyProviderListener) {
            /* 判断是否可以转发到群聊 */
            val useForwardToGroup = SealAppContext.useForwardToGroup()
            val instance: RongMessageItemLongClickActionManager =
                RongMessageItemLongClickActionManager.getInstance()
            val actions: MutableList<MessageItemLongClickAction>? =
                instance.messageItemLongClickActions
            // With no action list nothing changes, not even the recall priority; each call appends
            // three more actions, so a second call duplicates them.
            if (actions != null) {
                // Recall is found by its localized title rather than by type; if no title matches,
                // no priority is changed.
                actions.firstOrNull {
                    it.getTitle(context) == context.getString(R.string.rc_dialog_item_message_recall)
                }?.run {
                    priority = 9
                }

                /* 转发 */
                val forwardAction = MessageItemLongClickAction.Builder()
                    .title(context.getString(R.string.rc_dialog_item_message_forward))
                    .actionListener { itemContext, uiMessage ->
                        listener.onForward(itemContext!!, uiMessage.message)
                        true
                    }
                    .showFilter {
                        it.content is RichContentMessage || it.content is ContactMessage || it.content is SightMessage || it.content is LocationMessage || it.content is TextMessage
                    } /* 现在只支持 图文消息 名片消息 小视频消息 位置消息 文本消息 */
                    .build()
                actions.add(forwardAction)

                // useForwardToGroup was read once when this method ran, so later changes to that
                // switch do not reach the filter; the same five message types as plain forward are
                // accepted.
                val forwardToGroupAction = MessageItemLongClickAction.Builder()
                    .title(context.getString(R.string.rc_dialog_item_message_forward_to_group))
                    .actionListener { itemContext, uiMessage ->
                        listener.onForwardToGroup(itemContext, uiMessage.message)
                        true
                    }
                    .showFilter {
                        /* 判断功能设备开关 */
                        useForwardToGroup && (it.content is RichContentMessage || it.content is ContactMessage || it.content is SightMessage || it.content is LocationMessage || it.content is TextMessage)
                    }
                    .build()
                actions.add(forwardToGroupAction)
                val saveCloudAction = MessageItemLongClickAction.Builder()
                    .title(context.getString(R.string.rc_save_to_cloud))
                    .actionListener { _, uiMessage ->
                        val fileMessage = (uiMessage.content as FileMessage)
                        // The cast above relies on the show filter letting only FileMessage
                        // through; a url ending in "/" is treated as a folder and refused with a
                        // toast, and any other url is saved by name and url.
                        val url = fileMessage.fileUrl.toString()
                        if (url.endsWith("/")) {
                            //文件夹
                            ToastUtils.show(context.getString(R.string.rc_save_to_cloud_file_type_incorrect))
                        } else {
                            RongContext.instance
                                .saveToYun(
                                    fileMessage.name,
                                    fileMessage.fileUrl
                                )
                        }
                        true
                    }
                    .showFilter {
                        /* 判断功能设备开关 */
                        RongContext.instance.isYun && it.content is FileMessage
                    }
                    .build()
                actions.add(saveCloudAction)
            }
        }
    }
}
