/*
 * Checks the second login step for an account flagged for it. setUp signs in with a password,
 * captures the intent for SecondCheckActivity, opens that screen and requests a code, so each test
 * starts with a code issued by the backend. One test types that code and expects both screens to
 * finish, the device to be bound to the session token and MainActivity2 to start. The other types
 * a different value and expects a toast, both screens still open and no bound device.
 */
package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.ui.SecondCheckActivity
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.talrira.feature.personal.R as PR

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log05SecondCheckTest {
    /**
     * Created afresh in setUp for each test and closed in tearDown.
     */
    private lateinit var backend: BackendServer
    private lateinit var login: LoginActivity
    /**
     * The second-check screen, built from the intent the login screen started; both tests act on
     * it.
     */
    private lateinit var check: SecondCheckActivity

    @Before
    fun setUp() {
        // zhangsan's account asks for the second check.
        backend = LoginTestEnv.start { seed ->
            seed.getAsJsonArray("users")[0].asJsonObject.addProperty("secondCheck", true)
        }
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("zhangsan")
        login.findViewById<EditText>(R.id.password).setText("Passw0rd!")
        login.findViewById<View>(R.id.submit).performClick()
        // Robolectric's nextStartedActivity removes the intent it returns, so the lambda saves it
        // in next on the first non-null read; reading it again after waitFor would give null.
        var next: android.content.Intent? = null
        LoginTestEnv.waitFor { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(SecondCheckActivity::class.java.name, next!!.component?.className)
        // Built with the captured intent so the screen gets the extras the login screen put in it.
        check = Robolectric.buildActivity(SecondCheckActivity::class.java, next).setup().get()
        check.findViewById<View>(PR.id.code_btn).performClick()
        // The code request runs asynchronously, so the test waits on the screen's ischecked before
        // asking the backend for the code.
        LoginTestEnv.waitFor { check.ischecked }
        assertTrue(backend.checkCode("13800000001") != null)
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun log05_smsCodeSentToTheAccountsPhoneBindsTheDeviceAndFinishesLogin() {
        check.findViewById<EditText>(PR.id.code).setText(backend.checkCode("13800000001"))
        check.findViewById<View>(PR.id.submit).performClick()
        // Waits for the login screen to finish as the end of the flow; the check screen's finish
        // and the device binding are asserted after it.
        LoginTestEnv.waitFor { login.isFinishing }

        assertTrue(check.isFinishing)
        // The token read from AppUtils is the one the sign-in stored, so this checks that the
        // device was bound to this session.
        assertTrue(backend.deviceBound(AppUtils.getTokenInfo().userToken))
        // The SecondCheckActivity intent was already taken from the queue in setUp, so the next
        // one read here is what the login screen started after the check.
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun log05_wrongCodeIsRefused() {
        check.findViewById<EditText>(PR.id.code).setText("000000x")
        check.findViewById<View>(PR.id.submit).performClick()
        // The toast is shown asynchronously after the code is refused; waitFor returns once the
        // latest toast matches.
        LoginTestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(check.isFinishing)
        assertFalse(login.isFinishing)
        // A refused code leaves no binding under the session token.
        assertFalse(backend.deviceBound(AppUtils.getTokenInfo().userToken))
    }
}
