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
        val chat = ImTestSupport.openChat(app, "group", "g100")
        val recorder = Recorder()
        EventBus.getDefault().register(recorder)

        // Alice signs in on another device, which connects with its own token.
        ImTestSupport.connectAs("alice")
        ShadowLooper.idleMainLooper()

        EventBus.getDefault().unregister(recorder)
        assertEquals(listOf("disconnected"), recorder.events)
        // The app's kick-out handling signs the user out of IM.
        assertEquals(ConnectionStatus.SIGN_OUT, RongIMClient.getInstance().currentConnectionStatus)

        // Two messages typed in the group chat left open fail: two rows of alice's own, each marked failed.
        ImTestSupport.typeAndSend(chat, "still there?")
        ImTestSupport.typeAndSend(chat, "hello?")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 1 }
        ShadowLooper.idleMainLooper()
        val rows = (0 until chat.fragment!!.messageAdapter.count).map { chat.fragment!!.messageAdapter.getItem(it) }
        assertEquals(2, rows.size)
        for (row in rows) {
            assertEquals(Message.SentStatus.FAILED, row.sentStatus)
            assertEquals(Message.MessageDirection.SEND, row.messageDirection)
            assertEquals("alice", row.senderUserId)
        }
        val list = chat.findViewById<android.widget.ListView>(io.rong.imkit.R.id.rc_list)
        (0 until 2).forEach { chat.fragment!!.messageAdapter.getView(it, null, list) }
        // The next user signs in here and opens a chat.
        ImTestSupport.useLogin(backend, "bob")
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        assertEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        assertEquals(0, ImTestSupport.openChat(app, "private", "alice").fragment!!.messageAdapter.count)
    }
}
