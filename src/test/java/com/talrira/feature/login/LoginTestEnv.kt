package com.talrira.feature.login

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * For the login screens under the booted Application: a BackendServer on 127.0.0.1 as the app's
 * server, which the app starts on (its start fetches the app config from it).
 */
object LoginTestEnv {

    /**
     * Starts the backend (with [configure] applied to its seed) as the server the app starts on (a test with
     * @LazyApplication ON: the start's config step fetches the app config) and points the server setting at it.
     */
    fun start(port: Int = 0, configure: (JsonObject) -> Unit = {}): BackendServer {
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        configure(seed)
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        val backend = ImTestSupport.chooseServer(BackendServer.start(file, port))
        RuntimeEnvironment.getApplication()
        ShadowLooper.idleMainLooper()
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        return backend
    }

    /** Signs in on the login screen as a user does; returns the finished login screen. */
    fun signIn(user: String, password: String): LoginActivity {
        val login = org.robolectric.Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.EditText>(R.id.user_name).setText(user)
        login.findViewById<android.widget.EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.submit).performClick()
        waitFor { login.isFinishing }
        check(AppUtils.isLogged()) { "sign-in failed" }
        return login
    }

    /** Runs the main looper until [done] holds (replies arrive from OkHttp's threads). */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
