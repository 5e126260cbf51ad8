/*
 * Checks where the splash goes for a user signed in earlier: to the main screen while the server
 * session stands, and to the login screen once the session has ended there. nextScreen starts a
 * test backend, loads its enter config and signs in over HTTP to get a real token, then logs that
 * token out if signedOut is true. It saves the user, the token and a not-first-launch flag, runs
 * the splash's after-permission step on a plain activity and polls for the activity that step
 * starts. The backend is closed by use when the helper returns.
 */
package com.talrira.feature.splash

import android.app.Activity
import android.content.Context
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.model.TokenInfo
import com.talrira.feature.userinfo.model.User
import com.talrira.im.ui.home.MainActivity2
import com.talrira.feature.login.LoginActivity
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** After the splash: a user signed in earlier goes on to the main screen while the server still knows the session, else to the login screen. */
@RunWith(RobolectricTestRunner::class)
class Spl05NextScreenTest {
    /** The screen the splash goes on to for a user signed in earlier (signed out on the server since, when [signedOut]). */
    private fun nextScreen(signedOut: Boolean): String = BackendServer.start().use { backend ->
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        // Runs after the config is saved, so it works from this backend's enter config.
        AppUtils.Enterinit()
        // The earlier sign-in left the user and the token the server issued.
        val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
            .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}""")).build()).execute()
        // The token is read from data.usertoken in the auth reply.
        val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
        // The logout sends the token in the Emp-Info header, and the reply is closed without being
        // read.
        if (signedOut) OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/i/user/logout")
            .header("Emp-Info", """{"usertoken":"$token"}""").post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close()
        AppUtils.saveUser(User().apply { userId = "u1001" })
        AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token })
        // commit writes the flag synchronously, so the splash step below reads isFirstLaunch as
        // false.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstLaunch", false).commit()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same false, false arguments are used in both cases; only the server-side session
        // differs.
        SplashConext.instance.onAfterEnsurePermission(activity, false, false)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next = app.nextStartedActivity
        // Polls up to 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each
        // round so work posted to it can run.
        for (i in 0 until 600) {
            if (next != null) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            next = app.nextStartedActivity
        }
        // If nothing started in time, next is still null and this throws.
        next!!.component!!.className
    }

    @Test
    fun spl05_aSignedInUserGoesOnToTheMainScreen() {
        assertEquals(MainActivity2::class.java.name, nextScreen(signedOut = false))
    }

    @Test
    fun spl05_aSessionEndedOnTheServerGoesToTheLoginScreen() {
        assertEquals(LoginActivity::class.java.name, nextScreen(signedOut = true))
    }
}
