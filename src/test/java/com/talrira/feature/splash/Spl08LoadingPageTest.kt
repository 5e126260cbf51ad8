/*
 * Checks the loading page on a signed-in start. The splash hands on to LoadingActivity with the
 * URL of the server's startup image, and after the display time that page opens the main screen.
 * The test signs in against a test backend to get a token and saves the user, the token with a
 * device id, and a not-first-launch flag. It then drives the splash step and the loading page,
 * reading each started intent through nextScreen.
 */
package com.talrira.feature.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.userinfo.model.User
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.model.TokenInfo
import com.talrira.im.ui.LoadingActivity
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A signed-in start shows the server's first startup image for the set seconds, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class Spl08LoadingPageTest {
    /**
     * Returns the next started activity, polling up to 600 times 50 ms apart (about 30 seconds)
     * and idling the main looper each round; it throws an AssertionError if none comes.
     */
    private fun nextScreen(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until 600) {
            // Each read takes the intent off the queue, so the second call below sees only the
            // screen the loading page starts.
            app.nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        throw AssertionError("no next screen")
    }

    @Test
    fun spl08_theFirstStartupImageShowsThenTheAppEnters() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"lisi","password":"Secret-42"}""")).build()).execute()
            val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
            AppUtils.saveUser(User().apply { userId = "u1002" })
            // The saved token info carries a device id as well as the token.
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "spl08-device" })
            RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstLaunch", false).commit()

            // The splash without a video hands on with the loading page.
            SplashConext.instance.onAfterEnsurePermission(Robolectric.buildActivity(Activity::class.java).setup().get(), true, false)
            val loading = nextScreen()
            assertEquals(LoadingActivity::class.java.name, loading.component!!.className)
            // Only the end of the URL is checked, since its start comes from the test backend's
            // address.
            assertTrue(loading.getStringExtra("url")!!.endsWith("startup/spring.png"))

            Robolectric.buildActivity(LoadingActivity::class.java, loading).setup()
            // Moves the main looper clock two seconds ahead so the page's timed hand-off runs; the
            // test passes only if the backend's display time fits in those two seconds.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            assertEquals(MainActivity2::class.java.name, nextScreen().component!!.className)
        }
    }
}
