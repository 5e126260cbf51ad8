/*
 * Implements the contact provider contract with no working behavior. Chooser, detail and refresh
 * calls do nothing, lookups by id or imid return null, and searches return an empty list.
 */
package com.talrira.business.contact

import android.app.Activity
import android.content.Context

class ContactProvider(): IContactProvider {

    /**
     * The callback is never invoked, so a caller waiting on onSuccess never receives a selection.
     */
    override fun choose(activity: Activity, callback: IContactChooseCallback)  = Unit

    
    override fun chooseCreateGroup(activity: Activity, userIds: Array<out String>) = Unit

    
    override fun chooseCreateGroup(
            context: Context,
            userIds: Array<out String>?,
            mTargetId: String,
            callback: IContactChooseCallback
    ) = Unit

    /**
     * Returning null means every lookup reports an unknown user, so callers must handle the null
     * case.
     */
    override fun getUserInfoById(id: String): IContactProvider.UserInfo? = null


    override fun getUserInfoByImid(imid: String): IContactProvider.UserInfo? = null
    
    
    override fun chooseConversations(context: Context, behaviorListener: IContactChooseConversationCallback?) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }
    
    
    override fun startUserDetialByImid(context: Context, imid: String) = Unit

    
    /**
     * A new list is built on each call, so a caller that adds to the result does not change what
     * later searches return.
     */
    override fun searchUsers(params: String?): MutableList<IContactProvider.UserInfo> {
        return mutableListOf()
    }

    
    /**
     * Nothing is stored, so a later getUserInfoById still returns null for this user.
     */
    override fun refreshContact(userId: String, name: String?, icon: String?) = Unit

}
