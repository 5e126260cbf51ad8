/*
 * Base for conversation events, keyed by target ID and conversation type.
 */
package cn.talrira.io.rong.imkit.model

import io.rong.imlib.model.Conversation

open class BaseConversationEvent(
    var targetId: String = "",
    var conversationType: Conversation.ConversationType = Conversation.ConversationType.NONE
)
