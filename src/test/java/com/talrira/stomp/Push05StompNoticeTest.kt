package com.talrira.stomp

import cn.talrira.util.BuildConfigUtil
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.event.EventManager
import com.talrira.im.ui.home.BootedSignIn
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The signed-in app's notice socket: the server's notices that its own state changes make reach the app. */
@RunWith(RobolectricTestRunner::class)
class Push05StompNoticeTest {

    private lateinit var backend: BackendServer

    class Recorder {
        val online = mutableListOf<Pair<String, String>>()
        var badges = 0
        @Subscribe fun on(e: EventManager.OnlineStatus) { online += e.uid to e.type }
        @Subscribe fun on(e: EventManager.OnApiBadge) { badges++ }
    }
    private val recorder = Recorder()

    @Before
    fun setUp() {
        backend = BackendServer.start()
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(recorder)
        MyStompClient.disconnect()
        backend.close()
    }

    /** Signs in as the login screen does (the app opens its notice socket) and waits for its device topic. */
    private fun signIn() {
        BootedSignIn.signIn(backend)
        BootedSignIn.waitFor { "/user/main-device/user/notice" in backend.notices.subscriptions("u1001") }
        assertTrue(backend.notices.subscriptions("u1001").toString(), "/user/main-device/user/notice" in backend.notices.subscriptions("u1001"))
    }

    /** Another device of [username] signs in over HTTP on [platform]; its token. */
    private fun otherDeviceToken(username: String, password: String, platform: String = "aPhone"): String {
        val reply = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
            .header("Emp-Info", """{"deviceId":"pad-1","platform":"$platform"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"$username","password":"$password"}""")).build()).execute()
        return JsonParser.parseString(reply.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
    }

    @Test
    fun push05_anotherUsersOnlineTypeReachesTheApp() {
        signIn()
        BusinessContext.user!!.SubscribeOnlineStatus("u1002")
        BootedSignIn.waitFor { "/user/u1002/user/notice" in backend.notices.subscriptions("u1001") }

        // lisi signs in on a phone, then on PC: the app hears each online type.
        otherDeviceToken("lisi", "Secret-42")
        BootedSignIn.waitFor { recorder.online.isNotEmpty() }
        otherDeviceToken("lisi", "Secret-42", "PC")
        BootedSignIn.waitFor { recorder.online.size > 1 }

        assertEquals(listOf("u1002" to "1", "u1002" to "3"), recorder.online)
    }

    @Test
    fun push05_aChangedBadgeReachesTheApp() {
        signIn()
        backend.work.setReminder("app01", 4)
        BootedSignIn.waitFor { recorder.badges > 0 }

        assertEquals(1, recorder.badges)
    }

    /** A build without the IM service (useRong off): the notice channel itself ends the session. */
    object NoImBuild {
        @JvmField val useRong = "false"
    }

    @Test
    fun push05_signedOutFromAnotherDeviceTheAppEndsTheSession() {
        BuildConfigUtil.init(RuntimeEnvironment.getApplication(), NoImBuild::class.java)
        signIn()
        signedOutFromAnotherPhone()
        BootedSignIn.waitFor { ShadowToast.showedToast("您的账号已在其他设备登录") }

        assertTrue(ShadowToast.showedToast("您的账号已在其他设备登录"))
    }

    /** The user signs in on another phone and, from its device list, signs the other phones out. */
    private fun signedOutFromAnotherPhone() {
        val token = otherDeviceToken("zhangsan", "Passw0rd!")
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/i/websocket/kickout")
            .header("Emp-Info", """{"usertoken":"$token"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), """{"platfrom":"aPhone"}""")).build()).execute().close()
    }

    /** With the IM service on, the app leaves the session's end to it; the closed notice socket still leaves the server. */
    @Test
    fun push05_theSocketOfASessionEndedOnTheServerLeavesItsSubscriptions() {
        signIn()
        signedOutFromAnotherPhone()
        BootedSignIn.waitFor { backend.notices.subscriptions("u1001").isEmpty() }

        assertEquals(emptyList<String>(), backend.notices.subscriptions("u1001"))
    }
}
