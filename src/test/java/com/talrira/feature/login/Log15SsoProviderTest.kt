/*
 * Drives the two single-sign-on entry points with a signed-in user against a local backend and
 * checks what each one hands back. One test opens the in-app SSO page and reads the token from its
 * activity result. The others fire a VIEW intent at the provider screen, first checking that the
 * manifest routes it there, and read the answer the screen starts. Every test relies on setUp
 * having started the backend and signed in before any page is built, because the expected token is
 * read back from the stored login. The backend's request and session counters show what each step
 * sent to the server.
 */
package com.talrira.feature.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.scheme.activity.AppSSOActivity
import com.talrira.im.utils.AppUtils
import com.talrira.sso.provider.SSOAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talrira.sso.R as SR

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log15SsoProviderTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = LoginTestEnv.start()
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // Empties the queue of started activities so intents left over from the sign-in are not
        // read later as a page's answer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    @After
    fun tearDown() = backend.close()

    /** A calling app's request: its own scheme (J_ECODE + "portal://" + its app id) and callback. */
    private fun authorise(appId: String): SSOAuthActivity {
        val request = Intent(Intent.ACTION_VIEW, Uri.parse("appportal://sso?clientSchema=appportal://$appId&callback=${appId}app://sso"))
        val app = RuntimeEnvironment.getApplication()
        // Fails early if the intent filter does not pick the provider screen, rather than testing
        // an activity the system would not start for this intent.
        assertEquals(SSOAuthActivity::class.java.name, app.packageManager.resolveActivity(request, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(SSOAuthActivity::class.java, request).setup().get()
    }

    @Test
    fun log15_appSsoReturnsTheSignedInUsersToken() {
        val page = Robolectric.buildActivity(AppSSOActivity::class.java).setup().get()
        // The page title shows the name of the user signed in by setUp.
        assertEquals("zhangsan", page.findViewById<TextView>(SR.id.app_sso_fm_title).text.toString())

        page.findViewById<View>(SR.id.app_sso_commit).performClick()

        assertTrue(page.isFinishing)
        // The commit must finish the page with this exact result code and put the token in the
        // userToken extra.
        assertEquals(246810, shadowOf(page).resultCode)
        val token = shadowOf(page).resultIntent.getStringExtra("userToken")
        assertEquals(AppUtils.getTokenInfo().userToken, token)
        // Still only the session opened in setUp, so handing out the token opens no further
        // session.
        assertEquals(1, backend.sessionCount())
    }

    @Test
    fun log15_knownAppIsConfirmedAndAnsweredWithTheToken() {
        val page = authorise("app01")
        val appName = page.findViewById<TextView>(SR.id.textViewApp)
        // The app name arrives from the server on another thread, so the looper is run until it is
        // shown.
        LoginTestEnv.waitFor { appName.text.isNotEmpty() }

        assertEquals("请假审批", appName.text.toString())
        assertEquals("张三", page.findViewById<TextView>(SR.id.textViewUser).text.toString())
        val confirm = page.findViewById<View>(SR.id.button)
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        // The confirm answers by starting the caller's callback URI, which carries the token as
        // the usertoken query parameter.
        val answer = shadowOf(page).nextStartedActivity
        assertEquals("app01app", answer.data!!.scheme)
        assertEquals(AppUtils.getTokenInfo().userToken, answer.data!!.getQueryParameter("usertoken"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun log15_unknownAppIsRefused() {
        // The snapshot is taken before the screen opens, so the wait below needs at least one
        // request of its own to have reached the server.
        val requests = backend.requestCount()
        val page = authorise("nosuch")
        LoginTestEnv.waitFor { backend.requestCount() > requests && !page.findViewById<View>(SR.id.button).isEnabled }

        assertFalse(page.findViewById<View>(SR.id.button).isEnabled)
        // An unknown app id leaves the name blank and the confirm button disabled, and nothing is
        // started back to the caller.
        assertEquals("", page.findViewById<TextView>(SR.id.textViewApp).text.toString())
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
