/*
 * Event data naming a conversation by its id and type.
 */
package cn.talrira.im.rong.burn

import io.rong.imlib.model.Conversation

data class BurnModeChangedEvent(
    val conversationId: String, val conversationType: Conversation.ConversationType
)
