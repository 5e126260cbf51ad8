package com.talrira.testenv

import android.app.Application
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** For tests on the booted Application (the manifest's MyApplication2): the backend stand-in, the server setting and a login. */
object BackendEnv {
    lateinit var backend: BackendServer

    /** The same as [startBooted]: the Application's own start has run already. */
    fun start(username: String = "zhangsan", password: String = "Passw0rd!", seed: java.io.File? = null): Application = startBooted(username, password, seed)

    /** Starts the server (from [seed] when given), points the app's server setting at it (as the enterprise-config screen does) and signs in. */
    fun startBooted(username: String = "zhangsan", password: String = "Passw0rd!", seed: java.io.File? = null): Application {
        backend = if (seed == null) BackendServer.start() else BackendServer.start(seed)
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        signIn(username, password)
        return RuntimeEnvironment.getApplication()
    }

    /**
     * Starts the server (from [seed] when given) as the next start's server (a test with @LazyApplication ON), lets the
     * Application start (its config step reads the server's app config) and signs in.
     */
    fun startChosen(username: String = "zhangsan", password: String = "Passw0rd!", seed: java.io.File? = null): Application {
        backend = ImTestSupport.chooseServer(if (seed == null) BackendServer.start() else BackendServer.start(seed))
        val app = RuntimeEnvironment.getApplication()
        ShadowLooper.idleMainLooper()
        signIn(username, password)
        return app
    }

    private fun signIn(username: String, password: String) {
        val data = JsonParser.parseString(auth(username, password)).asJsonObject.getAsJsonObject("data")
        AppUtils.saveTokenInfo(TokenInfo().apply {
            uid = data.getAsJsonObject("user").get("id").asString
            userToken = data.get("usertoken").asString
            did = "dev-test"
        })
        AppUtils.saveUser(com.talrira.feature.userinfo.model.User().apply {
            userId = data.getAsJsonObject("user").get("id").asString
            userName = username
        })
    }

    private fun auth(username: String, password: String): String {
        val body = """{"username":"$username","password":"$password","pwdType":"","loginType":""}"""
        return OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .header("Emp-Info", """{"deviceId":"dev-test"}""")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        ).execute().body()!!.string()
    }

    /** The logged-in user as the server holds it (its i/user/userInfo reply). */
    fun userInfo(): com.google.gson.JsonObject {
        val token = AppUtils.getTokenInfo().userToken
        val reply = OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl() + backend.ecode() + "/i/user/userInfo")
                .header("Emp-Info", """{"usertoken":"$token"}""")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()
        ).execute().body()!!.string()
        return JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data")
    }

    /** The server's reply code to a login with these credentials. */
    fun login(username: String, password: String): Int =
        JsonParser.parseString(auth(username, password)).asJsonObject.get("code").asInt

    /** The logged-in user's id. */
    val userId: String get() = AppUtils.getTokenInfo().uid

    /** Lays the list out on a phone-sized screen and taps its row at [position]. */
    fun clickRow(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        layout(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The texts of every TextView under [view] after laying it out. */
    fun texts(view: android.view.View): List<String> {
        layout(view)
        val out = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView) out.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun layout(view: android.view.View) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Runs the main looper until [done] holds (OkGo answers on the main looper from its own thread). */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }
}
