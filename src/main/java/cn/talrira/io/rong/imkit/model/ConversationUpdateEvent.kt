/*
 * An event naming one conversation by target ID and type; obtain is a factory that just calls the
 * constructor with the same arguments.
 */
package cn.talrira.io.rong.imkit.model

import io.rong.imlib.model.Conversation

class ConversationUpdateEvent(targetId: String, conversationType: Conversation.ConversationType)
    : BaseConversationEvent(targetId, conversationType) {
    companion object {
        fun obtain(targetId: String, conversationType: Conversation.ConversationType):
                ConversationUpdateEvent = ConversationUpdateEvent(targetId, conversationType)
    }
}
