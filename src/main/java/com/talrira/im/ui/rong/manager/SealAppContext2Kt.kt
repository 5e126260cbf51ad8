/*
 * Picks a display name: private chats use the cached user name and groups the cached group name,
 * falling back to the conversation title or an empty string.
 */
package com.talrira.im.ui.rong.manager

import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation

fun Conversation.getTargetName():String{
    var name = conversationTitle ?: ""
    when (conversationType) {
        Conversation.ConversationType.PRIVATE -> name =
            RongUserInfoManager.getInstance().getUserInfo(targetId)?.name ?: name
        Conversation.ConversationType.GROUP -> name =
            RongUserInfoManager.getInstance().getGroupInfo(targetId)?.name ?: name
        else -> {}
    }
    return name
}
