/*
 * Covers SMS-code sign-in on LoginActivity, switched to SMS mode in setUp. A valid phone number
 * gets a code from the backend and a confirmation toast. The test then reads that code from the
 * backend and signs in with it; the code must be used up and the main screen opened. A malformed
 * number must get the mobile-error toast instead.
 */
package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class Log03SmsLoginTest {
    private lateinit var backend: BackendServer
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        // Each test gets a new backend and a screen built after it.
        backend = LoginTestEnv.start()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen's switch to the SMS-code mode.
        login.findViewById<View>(R.id.login_tv_to_smscode).performClick()
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun log03_phoneAndSmsCodeSignIn() {
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.login_tv_get_smscode).visibility)
        // In SMS mode the phone number goes into the same user_name field.
        login.findViewById<EditText>(R.id.user_name).setText("13800000001")
        login.findViewById<View>(R.id.login_tv_get_smscode).performClick()
        // Waits for both the stored code and the confirmation toast, which may arrive in either
        // order.
        LoginTestEnv.waitFor { backend.smsCode("13800000001") != null && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.login_smscode_send), ShadowToast.getTextOfLatestToast())

        // The code is read from the backend and typed into the password field.
        login.findViewById<EditText>(R.id.password).setText(backend.smsCode("13800000001"))
        login.findViewById<View>(R.id.submit).performClick()
        LoginTestEnv.waitFor { login.isFinishing }

        assertEquals("u1001", AppUtils.getUser().userId)
        assertEquals(1, backend.sessionCount())
        // The code is spent.
        assertNull(backend.smsCode("13800000001"))
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun log03_malformedPhoneNumberGetsNoCode() {
        // A four-digit number, which the screen refuses.
        login.findViewById<EditText>(R.id.user_name).setText("1234")
        login.findViewById<View>(R.id.login_tv_get_smscode).performClick()
        // A fixed pause, since the condition never holds, before the toast is checked.
        LoginTestEnv.waitFor(500) { false }

        assertEquals(login.getString(R.string.login_mobile_error), ShadowToast.getTextOfLatestToast())
    }
}
