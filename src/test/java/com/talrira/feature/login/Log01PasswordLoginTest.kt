/*
 * Drives account-and-password sign-in on LoginActivity against a fresh backend per test. A correct
 * pair must create exactly one server session, store the signed-in user, start MainActivity2 and
 * finish the screen. A wrong password must show the server's message as a toast and leave no
 * session, no stored login and no started activity. The submit helper types into both fields and
 * clicks, and the tests poll for the outcome because the request is asynchronous.
 */
package com.talrira.feature.login

import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log01PasswordLoginTest {
    /**
     * A new backend is started before and closed after each test.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = LoginTestEnv.start()
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Builds a new login screen, fills both fields and taps submit, returning the screen for the
     * checks.
     */
    private fun submit(user: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.submit).performClick()
        return login
    }

    @Test
    fun log01_accountAndPasswordSignInStoresTokenAndOpensMain() {
        val login = submit("zhangsan", "Passw0rd!")
        // The screen finishing marks the end of sign-in.
        LoginTestEnv.waitFor { login.isFinishing }

        // Exactly one session, so a duplicate request would fail.
        assertEquals(1, backend.sessionCount())
        assertTrue(AppUtils.isLogged())
        assertEquals("u1001", AppUtils.getUser().userId)
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun log01_wrongPasswordIsRefusedWithTheServerMessage() {
        val login = submit("zhangsan", "wrong")
        LoginTestEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }

        // The toast carries the server's message text unchanged.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.sessionCount())
        assertFalse(AppUtils.isLogged())
        assertFalse(login.isFinishing)
        // No activity was started, so the main screen never opened.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
