/*
 * Shared helpers for the Rong managers: they choose the public-service conversation type, pass a
 * received message on to every extension module, and turn a type value into a Rong conversation
 * type.
 */
package com.talrira.im.ui.rong.manager

import cn.talrira.util.BuildConfigUtil
import com.talrira.im.RongContext2
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

val publicServiceConversationType: Int
    get() {
        // Public cloud always uses APP_PUBLIC_SERVICE; otherwise the build-config flag, false by
        // default, picks PUBLIC_SERVICE.
        if (RongContext2.isRongCloudPublic()) {
            /* 公有有 APP公众号, 不支持 PublicServiceConversation*/
            return Conversation.ConversationType.APP_PUBLIC_SERVICE.value
        }
        return if (BuildConfigUtil.getBoolean(
                "rong_public_service_conversation_type_public_service",
                false
            )
        ) {
            Conversation.ConversationType.PUBLIC_SERVICE
        } else {
            Conversation.ConversationType.APP_PUBLIC_SERVICE
        }.value
    }


fun RongExtensionManager.onReceivedMessage(message: Message) {
    extensionModules.forEach {
        (it as IExtensionModule).onReceivedMessage(message)
    }
}

internal fun Any.toRongConversationType(): Conversation.ConversationType {
    if (this is Conversation.ConversationType) {
        return this
    }
    if (this !is String) {
        throw IllegalArgumentException("not support conversationType $this")
    }
    // Matching is exact, so "Group" or any other string throws, as do values that are neither
    // strings nor conversation types.
    return when (this) {
        "group" -> Conversation.ConversationType.GROUP
        "private" -> Conversation.ConversationType.PRIVATE
        else -> throw IllegalArgumentException("not support conversationType $this")
    }
}
