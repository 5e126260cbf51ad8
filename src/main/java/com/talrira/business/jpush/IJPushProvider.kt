/*
 * Callbacks for push token changes, received, deleted and sent messages, and send failures.
 */
package com.talrira.business.jpush

interface IJPushProvider {
    fun onNewToken(s: String)
    fun onDeletedMessages()
    fun onMessageReceived(remoteMessage: Any)
    fun onMessageSent(s: String)
    fun onSendError(s: String, e: Exception)
}
