package com.talrira.im.ui.rong.manager

import android.app.Application
import android.content.Context
import android.net.Uri
import cn.talrira.feature.rong.card.CardExtensionModule
import cn.talrira.io.rong.contactcard.MyContactCardExtensionModule
import cn.talrira.im.rong.subscribeservice.SubscribeServiceDetailActivity
import com.talrira.business.BusinessContext
import com.talrira.business.public_service.IPublicServiceProvider
import com.talrira.im.repository.GroupRepository
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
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
