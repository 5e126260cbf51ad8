package com.talrira.feature.login

import com.talrira.feature.login.ui.MultiLoginManageActivity
import com.talrira.im.api.UserAgent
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
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log14MultiLoginTest {

    @Test
    fun log14_kickOffPcEndsTheDesktopSessionAndClosesThePage() {
        val backend = LoginTestEnv.start()
        // The same user is signed in on a desktop client.
        val pc = Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
            .header("Emp-Info", JSONUtils.toJsonString(UserAgent("PC", "", "pc-1")))
            .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}"""))
            .build()
        OkHttpClient().newCall(pc).execute().close()
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        assertEquals(listOf("PC", "aPhone"), backend.sessionPlatforms("u1001").sorted())

        val page = Robolectric.buildActivity(MultiLoginManageActivity::class.java).setup().get()
        page.findViewById<android.view.View>(R.id.button).performClick()
        LoginTestEnv.waitFor { page.isFinishing }

        assertTrue(page.isFinishing)
        assertEquals(listOf("aPhone"), backend.sessionPlatforms("u1001"))
        backend.close()
    }
}
