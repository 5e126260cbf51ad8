package com.talrira.im.testing

import android.app.Activity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.userinfo.model.User
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import io.rong.imlib.RongIMClient
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The app started on the backend stand-in (a test with @LazyApplication ON) with a user signed in, as a
 * user leaves it: the start's own after-config step (config from the server,
 * RongPlugin.onAppConfigInited: the IM facade), the server setting (the enterprise-config screen), then
 * the login screen's result (token and user saved, the plugins' login listeners: IM token and connect,
 * the IM store).
 */
class ImBackendSession(username: String = "zhangsan", password: String = "Passw0rd!") : AutoCloseable {

    val server: BackendServer = ImTestSupport.chooseServer(BackendServer.start())
    val token: String
    val user: JsonObject
    val imid: String get() = user.get("imid").asString
    val userId: String get() = user.get("id").asString

    init {
        val app = RuntimeEnvironment.getApplication()
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(server.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()

        val data = post("am/sec/auth", """{"username":"$username","password":"$password"}""", null).getAsJsonObject("data")
        token = data.get("usertoken").asString
        user = data.getAsJsonObject("user")
        AppUtils.saveUser(User().apply {
            userId = this@ImBackendSession.userId; userName = username; realName = user.get("name").asString; imid = this@ImBackendSession.imid
        })
        AppUtils.saveTokenInfo(TokenInfo().apply { uid = userId; userToken = token; did = "test-device" })
        val signedIn = BusinessContext.user!!
        signedIn.onLogin(app, signedIn.userInfo!!)
        check(waitUntil {
            RongIMClient.getInstance().currentUserId == imid &&
                RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
        }) { "IM did not connect as $imid" }
    }

    fun url(path: String) = server.baseUrl() + server.ecode() + "/" + path

    /** A request straight to the server (as another client would send it); the reply envelope. */
    fun post(path: String, json: String, token: String?): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(url(path))
            .header("Emp-Info", """{"deviceId":"test-device","usertoken":"${token ?: ""}"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
    ).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }

    /** What another user does on the server: logs in and sends one request. */
    fun postAs(username: String, password: String, path: String, json: String): JsonObject {
        val other = post("am/sec/auth", """{"username":"$username","password":"$password"}""", null)
        return post(path, json, other.getAsJsonObject("data").get("usertoken").asString)
    }

    override fun close() {
        // The IM stand-in outlives the app between test methods (a device would end the process).
        RongIMClient.getInstance().logout()
        server.close()
    }

    companion object {
        /** A screen of the app to start the next one from (the app starts its screens from an Activity). */
        fun host(): Activity = org.robolectric.Robolectric.buildActivity(Activity::class.java).setup().get()

        /** Runs the main looper until [done] holds (or 30 s pass); returns whether it held. */
        fun waitUntil(done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                if (done()) return true
                Thread.sleep(10)
            }
            return false
        }
    }
}
