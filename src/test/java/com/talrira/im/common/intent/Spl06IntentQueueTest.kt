package com.talrira.im.common.intent

import android.content.Intent
import com.facebook.soloader.SoLoader
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.userinfo.model.User
import com.talrira.im.MyApplication2
import com.talrira.im.model.TokenInfo
import com.talrira.im.ui.WelcomeActivity
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A launch intent the splash queued is opened by the main screen once it shows, with its extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class Spl06IntentQueueTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noNativeLibraries() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun spl06_theQueuedIntentIsOpenedByTheMainScreen() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}""")).build()).execute()
            val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
            AppUtils.saveUser(User().apply { userId = "u1001" })
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "spl06-device" })

            // The last queued is taken first: the launcher's, with no screen to open, is dropped at the
            // first resume; the notification's screen opens at the next.
            IntentQueue.getDefault().push(Intent().putExtra("activity", WelcomeActivity::class.java).putExtra("from", "notification"))
            IntentQueue.getDefault().push(Intent().putExtra("from", "launcher"))
            val main = Robolectric.buildActivity(MainActivity2::class.java).setup()
            assertTrue(IntentQueue.getDefault().isNotEmpty())
            main.pause().resume()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var opened: Intent? = null
            while (true) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == WelcomeActivity::class.java.name) opened = next
            }
            assertEquals("notification", opened!!.getStringExtra("from"))
            assertTrue(IntentQueue.getDefault().isEmpty())
        }
    }
}
