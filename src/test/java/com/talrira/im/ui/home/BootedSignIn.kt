package com.talrira.im.ui.home

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.userinfo.model.User
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowLooper

/** For tests on the booted Application: point the app at the backend stand-in and sign a user in the way the login screen leaves it. */
object BootedSignIn {
    lateinit var token: String

    /** The backend stand-in, started before the Application boots (a @BeforeClass). */
    fun startBeforeBoot(): BackendServer = BackendServer.start()

    fun signIn(backend: BackendServer, username: String = "zhangsan", password: String = "Passw0rd!") {
        // The app has started (with @LazyApplication ON, it starts here).
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        val data = call(backend, "am/sec/auth", """{"username":"$username","password":"$password"}""").getAsJsonObject("data")
        token = data.get("usertoken").asString
        val id = data.getAsJsonObject("user").get("id").asString
        val imid = data.getAsJsonObject("user").get("imid").asString
        AppUtils.saveUser(User().apply { userId = id; userName = username; this.imid = imid })
        AppUtils.saveTokenInfo(TokenInfo().apply { uid = id; userToken = token; did = "main-device" })
        // The login screen also puts the session in the header of every later OkGo request.
        com.lzy.okgo.OkGo.getInstance().addCommonHeaders(com.lzy.okgo.model.HttpHeaders().apply {
            put("Emp-Info", JSONUtils.toJsonString(com.talrira.im.api.UserAgent(app, token, "main-device")))
        })
        // What the login screen does last: the plugins' login listeners (contacts, IM, ...) start.
        val user = com.talrira.business.BusinessContext.user!!
        user.onLogin(app, user.userInfo!!)
        ShadowLooper.idleMainLooper()
    }

    /** A call to the backend as the signed-in user (for a test's set-up or a look at the server's state). */
    fun call(backend: BackendServer, path: String, json: String = "{}"): JsonObject {
        val reply = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/" + path)
            .header("Emp-Info", if (this::token.isInitialized) """{"usertoken":"$token"}""" else "{}")
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()
        return JsonParser.parseString(reply.body()!!.string()).asJsonObject
    }

    /** Runs the main looper until [done] holds (replies arrive from OkHttp's threads). */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
