/*
 * Plugs burn-mode messaging into the RongIM extension system. On init it registers the burn
 * message types and, for all of them except the screenshot notification, a matching item provider
 * that renders them. Every non-null received message is handed to BurnUtils. The input panel
 * offers the burn plugin only in private conversations.
 */
package cn.talrira.im.rong.burn

import cn.talrira.im.rong.burn.message.BurnDestroyNotificationMessageContent
import cn.talrira.im.rong.burn.message.BurnImageDestroyMessageContent
import cn.talrira.im.rong.burn.message.BurnImageMessageContent
import cn.talrira.im.rong.burn.message.BurnTextDestroyMessageContent
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import cn.talrira.im.rong.burn.message.ScreenshotNotificationMessageContent
import cn.talrira.im.rong.burn.widget.provider.BurnDestroyNotificationMessageItemProvider
import cn.talrira.im.rong.burn.widget.provider.BurnImageDestroyMessageItemProvider
import cn.talrira.im.rong.burn.widget.provider.BurnImageMessageItemProvider
import cn.talrira.im.rong.burn.widget.provider.BurnTextDestroyMessageItemProvider
import cn.talrira.im.rong.burn.widget.provider.BurnTextMessageItemProvider
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class BurnExtensionModule : IExtensionModule {
    override fun onInit(appKey: String) {
        // Each content class is registered and then followed by its matching item provider.
        // ScreenshotNotificationMessageContent is registered as a type with no provider here.
        RongIM.registerMessageType(BurnTextMessageContent::class.java)
        RongIM.registerMessageTemplate(BurnTextMessageItemProvider())
        RongIM.registerMessageType(BurnTextDestroyMessageContent::class.java)
        RongIM.registerMessageTemplate(BurnTextDestroyMessageItemProvider())
        RongIM.registerMessageType(BurnImageMessageContent::class.java)
        RongIM.registerMessageTemplate(BurnImageMessageItemProvider())
        RongIM.registerMessageType(BurnImageDestroyMessageContent::class.java)
        RongIM.registerMessageTemplate(BurnImageDestroyMessageItemProvider())
        RongIM.registerMessageType(BurnDestroyNotificationMessageContent::class.java)
        RongIM.registerMessageTemplate(BurnDestroyNotificationMessageItemProvider())
        RongIM.registerMessageType(ScreenshotNotificationMessageContent::class.java)
    }

    override fun onReceivedMessage(message: Message?) {
        // Null messages are ignored.
        message?.let {
            BurnUtils.onReceived(message)
        }
    }

    /**
     * The attach, detach, connect and disconnect hooks do nothing in this module.
     */
    override fun onAttachedToExtension(rongExtension: RongExtension?) {

    }

    override fun onDetachedFromExtension() {

    }

    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        val pluginModules: MutableList<IPluginModule> = ArrayList()
        // For example, a PRIVATE conversation gets a list holding one BurnPlugin, and any other
        // type gets an empty list.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            pluginModules.add(BurnPlugin())
        }
        return pluginModules
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab>? {
        // No emoticon tabs are contributed.
        return null
    }

    override fun onDisconnect() {

    }

    override fun onConnect(token: String) {

    }
}
