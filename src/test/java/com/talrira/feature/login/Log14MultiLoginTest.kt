/*
 * Signs the same user in from a desktop client over raw HTTP and on the phone, then checks the
 * desktop banner on the messages tab. Touching the banner opens MultiLoginManageActivity, whose
 * button ends the desktop session and closes the page. The desktop then signs in again and signs
 * out by itself, and the banner shows and hides to match. After each step the test reads the
 * session state from backend.sessionPlatforms.
 */
package com.talrira.feature.login

import android.view.View
import com.google.gson.JsonParser
import com.talrira.feature.login.ui.MultiLoginManageActivity
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.im.api.UserAgent
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log14MultiLoginTest {

    /**
     * Gives the main screen a fixed size and density to lay out in before the banner and button
     * are touched.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun log14_kickOffPcEndsTheDesktopSessionAndClosesThePage() {
        val backend = LoginTestEnv.start()
        // The same user is signed in on a desktop client.
        val pc = Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
            .header("Emp-Info", JSONUtils.toJsonString(UserAgent("PC", "", "pc-1")))
            .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}"""))
            .build()
        // Each call posts the desktop sign-in and returns data.usertoken from the JSON reply,
        // adding one more desktop session; body!! throws if the reply has no body.
        val signInOnPc = { JsonParser.parseString(OkHttpClient().newCall(pc).execute().body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString }
        signInOnPc()
        val login = LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // Sorted so the check does not depend on the order the backend lists sessions in; the
        // phone's platform is aPhone.
        assertEquals(listOf("PC", "aPhone"), backend.sessionPlatforms("u1001").sorted())

        // The messages tab shows the PC banner; a touch on it opens the signed-in devices.
        val main = Robolectric.buildActivity(MainActivity2::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The first entry of mFragment is cast to ConversationListTabFragment; the banner is the
        // rc_online_status_bar view from the IM kit's layout.
        val bar = (main.mFragment[0] as ConversationListTabFragment).requireView().findViewById<View>(io.rong.imkit.R.id.rc_online_status_bar)
        LoginTestEnv.waitFor { bar.isShown }
        assertTrue(bar.isShown)
        ImTestSupport.touch(bar)
        val devices = shadowOf(main).nextStartedActivity
        assertEquals(MultiLoginManageActivity::class.java.name, devices.component?.className)
        val page = Robolectric.buildActivity(MultiLoginManageActivity::class.java, devices).setup().get()
        ImTestSupport.touch(page.findViewById<View>(R.id.button))
        // The kick-off runs asynchronously, so the wait covers both the page finishing and the
        // banner hiding.
        LoginTestEnv.waitFor { page.isFinishing && !bar.isShown }

        assertTrue(page.isFinishing)
        // Only the phone session is left after the kick-off.
        assertEquals(listOf("aPhone"), backend.sessionPlatforms("u1001"))
        assertFalse(bar.isShown)

        // The desktop signs in again, then signs out itself: the banner comes and goes.
        val token = signInOnPc()
        LoginTestEnv.waitFor { bar.isShown }
        assertTrue(bar.isShown)
        // Signs out as the desktop by sending its own token in Emp-Info; the response is closed
        // because its body is not read.
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/i/user/logout")
            .header("Emp-Info", """{"usertoken":"$token"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close()
        LoginTestEnv.waitFor { !bar.isShown }
        assertFalse(bar.isShown)
        backend.close()
    }
}
