/*
 * Extends SealContactContext2 but overrides chooseConversations with an empty body, so that call
 * does nothing and never invokes the listener.
 */
package cn.talrira.feature.contact

import android.content.Context
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.feature.contact.SealContactContext2

abstract class ContactContextVariant : SealContactContext2() {

    override fun chooseConversations(
        context: Context,
        behaviorListener: IContactChooseConversationCallback?,
    ) {
    }
}
