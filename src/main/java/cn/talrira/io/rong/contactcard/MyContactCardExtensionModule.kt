/*
 * Plugs the contact-card message into the RongIM kit by registering the message type with a custom
 * item provider, and adds no input-panel plugins.
 */
package cn.talrira.io.rong.contactcard

import cn.talrira.io.rong.contactcard.message.MyContactMessageItemProvider

import io.rong.contactcard.ContactCardExtensionModule
import io.rong.contactcard.IContactCardClickListener
import io.rong.contactcard.message.ContactMessage
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

/**
 * 自定义联系人卡片 IExtensionModule
 */
class MyContactCardExtensionModule @JvmOverloads constructor(private val contactCardClickListener: IContactCardClickListener? = null) : ContactCardExtensionModule() {
    /**
     * An empty list for every conversation type, so this module contributes no plugin entries.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
        return ArrayList()
    }

    override fun onInit(appKey: String) {
        //注册联系人消息，同时监听联系人消息的点击事件
        RongIM.registerMessageType(ContactMessage::class.java)
        // The constructor's listener, possibly null, goes to the provider that renders each
        // contact message.
        RongIM.registerMessageTemplate(MyContactMessageItemProvider(contactCardClickListener))
    }

}
