/*
 * Turns Rong connection status changes into app events. Connected, disconnected and
 * network-unavailable states are posted on the default EventBus, while a kick by another client is
 * handed to UserProvider on the main thread. Subclasses choose which status counts as disconnected
 * by implementing disConnectStatus.
 */
package com.talrira.im.ui.rong.manager

import android.os.Handler
import android.os.Looper

import com.talrira.im.event.EventManager
import com.talrira.im.ui.rong.provider.UserProvider

import io.rong.imlib.RongIMClient

import org.greenrobot.eventbus.EventBus

abstract class IConnectionStatusListener : RongIMClient.ConnectionStatusListener {
    override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus) {

        when (status) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED -> {
                //连接成功。
                EventBus.getDefault().post(EventManager.OnRongConnected())
            }
            // Branches are matched in order, so the subclass's status cannot take over CONNECTED
            // but does win over the branches below it.
            disConnectStatus()           -> {
                EventBus.getDefault().post(EventManager.OnRongDisconnected())
            }
            RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE -> {
                EventBus.getDefault().post(EventManager.OnRongNetworkUnavailable())
            }
            RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> {
                // Posting to the main looper runs the kick handling on the UI thread, whichever
                // thread reported the change.
                Handler(Looper.getMainLooper()).post {
                    UserProvider.instance.onKickedOfflineByOtherClient()
                }
            }
            else                                                         -> {
            }
        }
    }

    abstract fun disConnectStatus(): RongIMClient.ConnectionStatusListener.ConnectionStatus

}
