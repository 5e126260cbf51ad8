package com.talrira.stomp

import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.event.EventManager
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Push05StompNoticeTest {

    /** The server's STOMP endpoint: answers CONNECT, and pushes [notice] once the user's topic is subscribed. */
    private val server = MockWebServer()
    private var notice = ""

    class Recorder {
        val online = mutableListOf<Pair<String, String>>()
        @Subscribe fun on(e: EventManager.OnlineStatus) { online += e.uid to e.type }
    }
    private val recorder = Recorder()
    private val handled = mutableListOf<Message>()

    @Before
    fun setUp() {
        // The handshake answer takes a network round trip: MyStompClient connects before it listens
        // for the socket's OPENED event (on an io thread), so an instant answer could be missed.
        server.enqueue(MockResponse().setHeadersDelay(2, TimeUnit.SECONDS).withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text.startsWith("CONNECT")) webSocket.send("CONNECTED\nversion:1.1\n\n\u0000")
                if (text.startsWith("SUBSCRIBE") && text.contains("destination:/user/u1001/user/notice\n")) {
                    webSocket.send("MESSAGE\ndestination:/user/u1001/user/notice\nsubscription:s\nmessage-id:1\n\n$notice\u0000")
                }
            }
        }))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The app's server setting, as the enterprise-config screen saves it.
        AppUtils.saveEnterConfig(EnterConfig().apply { host = "http://127.0.0.1:${server.port}/"; ecode = "app" })
        AppUtils.Enterinit()
        AppUtils.saveTokenInfo(TokenInfo().apply { uid = "u1001"; userToken = "t-1"; did = "dev-1" })
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(recorder)
        MyStompClient.disconnect()
        MyStompClient.mStompClient = null
        runCatching { server.shutdown() }
    }

    private fun connectAndWait(done: () -> Boolean) {
        MyStompClient.createStompClient(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { handled += Message.obtain(msg) }
        })
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun push05_onlineStatusNoticeReachesTheApp() {
        notice = """{"code":200,"msg":"ok","data":{"type":"onLineType","body":{"userId":"u1002","type":"online"}}}"""
        connectAndWait { recorder.online.isNotEmpty() }

        assertEquals(listOf("u1002" to "online"), recorder.online)
    }

    /** A build without the IM service (useRong off): the push channel itself reports a refused session. */
    object NoImBuild {
        @JvmField val useRong = "false"
    }

    @Test
    fun push05_refusedSessionIsHandedToTheKickOutHandler() {
        BuildConfigUtil.init(RuntimeEnvironment.getApplication(), NoImBuild::class.java)
        notice = """{"code":403,"msg":"logged in elsewhere"}"""
        connectAndWait { handled.isNotEmpty() }

        assertEquals(0, handled.single().what)
        assertEquals("logged in elsewhere", handled.single().obj)
    }
}
