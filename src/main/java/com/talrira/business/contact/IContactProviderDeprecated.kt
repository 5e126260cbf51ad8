/*
 * Deprecated contact hook whose forwarding method does nothing by default, with callers pointed to
 * chooseConversations using the same listener.
 */
package com.talrira.business.contact

import android.content.Context
import android.os.Parcelable

@Deprecated("")
interface IContactProviderDeprecated {
	@Deprecated("refactor temp",replaceWith = ReplaceWith("chooseConversations(context,behaviorListener)"))
	fun startForwardMessage(context: Context, message: Parcelable, behaviorListener: IContactChooseCallback? = null) {}

}
