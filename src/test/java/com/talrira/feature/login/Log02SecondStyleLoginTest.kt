/*
 * Runs the same password sign-in on the second-style login screen. A valid pair creates one
 * session, stores the user and opens MainActivity2. A password of spaces must be refused on the
 * device with the empty-password toast, with nothing sent to the backend. The screen is built once
 * per test after its backend starts.
 */
package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class Log02SecondStyleLoginTest {
    private lateinit var backend: BackendServer
    private lateinit var login: LoginSecondStyleActivity

    @Before
    fun setUp() {
        backend = LoginTestEnv.start()
        // Built after the backend starts, so the screen's start talks to it.
        login = Robolectric.buildActivity(LoginSecondStyleActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.close()

    private fun submit(user: String, password: String) {
        login.findViewById<EditText>(R.id.user_name).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        val submit = login.findViewById<View>(R.id.submit)
        // Requires submit to be enabled before clicking, so a disabled button fails here instead
        // of the click being ignored.
        assertEquals(true, submit.isEnabled)
        submit.performClick()
    }

    @Test
    fun log02_fullBackgroundScreenSignsIn() {
        submit("lisi", "Secret-42")
        LoginTestEnv.waitFor { login.isFinishing }

        // Exactly one session was opened for this sign-in.
        assertEquals(1, backend.sessionCount())
        assertEquals("u1002", AppUtils.getUser().userId)
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun log02_blankPasswordIsNotSent() {
        // Three spaces count as blank.
        submit("lisi", "   ")
        // A condition that never holds turns waitFor into a fixed pause of the given length,
        // giving any stray request time to reach the backend before the count is checked.
        LoginTestEnv.waitFor(500) { false }

        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.sessionCount())
        assertFalse(login.isFinishing)
    }
}
