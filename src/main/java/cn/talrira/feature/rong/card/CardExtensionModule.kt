/*
 * Connects card messages to the RongIM extension system. On init it registers both card content
 * types and the item provider. For each received card or card update message that has a taskId, it
 * saves the card in CardRepository, keyed by that taskId. Update messages also look up their
 * conversation and post a ConversationUpdateEvent on EventBus. All other hooks do nothing or
 * return empty lists.
 */
package cn.talrira.feature.rong.card

import android.content.Context

import cn.talrira.feature.rong.card.message.CardMessageContent
import cn.talrira.feature.rong.card.message.CardUpdateMessageContent
import cn.talrira.feature.rong.card.model.Card
import cn.talrira.feature.rong.card.repository.CardRepository
import cn.talrira.feature.rong.card.widget.provider.CardMessageItemProvider
import cn.talrira.io.rong.imkit.getConversationAsync
import cn.talrira.io.rong.imkit.model.ConversationUpdateEvent

import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.IEmoticonTab
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class CardExtensionModule(private val context: Context) : IExtensionModule {
    override fun onInit(appKey: String?) {
        RongIM.registerMessageType(CardMessageContent::class.java)
        // Only CardMessageContent gets a display template here; the update type is registered
        // without one.
        RongIM.registerMessageTemplate(CardMessageItemProvider())
        RongIM.registerMessageType(CardUpdateMessageContent::class.java)
    }

    override fun onDisconnect() {
    }

    override fun onReceivedMessage(message: Message?) {
        // Null content, or content of any other type, matches neither branch and is ignored. A
        // null taskId also skips saving.
        if (message?.content is CardMessageContent) {
            val content = message.content as CardMessageContent
            content.taskId?.let { taskId ->
                GlobalScope.launch(Dispatchers.Main) {
                    // A new CardRepository is built for each message. The card is stored as its
                    // string form, keyed by taskId.
                    CardRepository(context).save(
                        Card(id = taskId, value = content.card.toString())
                    )
                }
            }
        } else if (message?.content is CardUpdateMessageContent) {
            val content = message.content as CardUpdateMessageContent
            content.taskId?.let { taskId ->
                GlobalScope.launch(Dispatchers.Main) {
                    CardRepository(context).save(
                        Card(id = taskId, value = content.card.toString())
                    )
                    // Notify listeners so the conversation list refreshes with the updated card
                    RongIM.getInstance().getConversationAsync(
                        message.conversationType,
                        message.targetId
                    )?.let {
                        EventBus.getDefault()
                            .post(ConversationUpdateEvent(it.targetId, it.conversationType))
                    }
                }
            }
        }
    }

    override fun onConnect(token: String?) {
    }

    /**
     * No plugins or emoticon tabs are contributed; each call returns a new empty list.
     */
    override fun getPluginModules(conversationType: Conversation.ConversationType?): MutableList<IPluginModule> {
        return mutableListOf()
    }

    override fun getEmoticonTabs(): MutableList<IEmoticonTab> {
        return mutableListOf()
    }

    override fun onAttachedToExtension(extension: RongExtension?) {
    }

    override fun onDetachedFromExtension() {
    }

}
