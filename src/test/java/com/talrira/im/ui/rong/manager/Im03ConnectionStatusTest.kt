package com.talrira.im.ui.rong.manager

import com.talrira.im.event.EventManager
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Message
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
        val app = RuntimeEnvironment.getApplication()
        val backend = ImTestSupport.startBackend()
        ImTestSupport.startIm(app, "alice", backend = backend)
        assertEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        val chat = ImTestSupport.openChat(app, "private", "bob")
        val recorder = Recorder()
        EventBus.getDefault().register(recorder)

        // Alice signs in on another device, which connects with its own token.
        ImTestSupport.connectAs("alice")
        ShadowLooper.idleMainLooper()

        EventBus.getDefault().unregister(recorder)
        assertEquals(listOf("disconnected"), recorder.events)
        // The app's kick-out handling signs the user out of IM.
        assertEquals(ConnectionStatus.SIGN_OUT, RongIMClient.getInstance().currentConnectionStatus)

        // A message typed in the chat left open fails.
        ImTestSupport.typeAndSend(chat, "still there?")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        assertEquals(Message.SentStatus.FAILED, chat.fragment!!.messageAdapter.getItem(0).sentStatus)
        // The next user signs in here and opens a chat.
        ImTestSupport.useLogin(backend, "bob")
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        assertEquals(0, ImTestSupport.openChat(app, "private", "alice").fragment!!.messageAdapter.count)
    }
}
