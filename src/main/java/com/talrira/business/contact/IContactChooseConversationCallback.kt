/*
 * Reports a picker result as users and conversations, with each conversation described by target
 * id, type, name and portrait URL.
 */
package com.talrira.business.contact

import android.app.Activity

interface IContactChooseConversationCallback {
    data class ConversationInfo(
            val targetId: String,
            val type: String,
            val name: String,
            val portraitUrl: String
    )

    
    /**
     * Every argument is nullable, so implementations must cope with a missing activity or list.
     */
    fun onSuccess(activity: Activity?, users: List<IContactProvider.UserInfo>?, conversations: List<ConversationInfo>?)
}
