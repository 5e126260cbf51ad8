package com.talrira.im.ui.rong.manager

import com.talrira.im.event.EventManager
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im03ConnectionStatusTest {

    class Recorder {
        val events = mutableListOf<String>()

        @Subscribe
        fun on(e: EventManager.OnRongConnected) { events += "connected" }

        @Subscribe
        fun on(e: EventManager.OnRongDisconnected) { events += "disconnected" }
    }

    @Test
    fun im03_connectThenKickedOfflineDisconnects() {
        // The app's IM start and sign-in: RongManager connects and listens with MyConnectionStatusListener.
        ImTestSupport.startIm(RuntimeEnvironment.getApplication(), "alice")
        assertEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        val recorder = Recorder()
        EventBus.getDefault().register(recorder)

        // Alice signs in on another device, which connects with its own token.
        ImTestSupport.connectAs("alice")
        ShadowLooper.idleMainLooper()

        EventBus.getDefault().unregister(recorder)
        assertEquals(listOf("disconnected"), recorder.events)
        // The app's kick-out handling signs the user out of IM.
        assertEquals(ConnectionStatus.SIGN_OUT, RongIMClient.getInstance().currentConnectionStatus)
    }
}
