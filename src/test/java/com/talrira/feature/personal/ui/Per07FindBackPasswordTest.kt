/*
 * Runs the forgotten-password flow against the test backend. The @Before step starts the app and
 * opens the find-back screen from a plain caller activity. It enters the user's name and phone,
 * requests an SMS code, and waits until the screen marks the request as checked. The tests then
 * submit either the code the backend issued or a wrong one. The right code leads on to the reset
 * screen, where a new password is set and verified by logging in.
 */
package com.talrira.feature.personal.ui

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
class Per07FindBackPasswordTest {
    private lateinit var screen: FindBackPasswordActivity

    @Before fun start() {
        // The app starts on the server: its config step fetches the config (password rule).
        BackendEnv.startChosen()
        // A bare Activity serves as the context for the static starter, and the intent it started
        // is then read from its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FindBackPasswordActivity.startForgetPasswordActivity(caller)
        screen = Robolectric.buildActivity(FindBackPasswordVariantActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.name).setText("zhangsan")
        screen.findViewById<EditText>(R.id.phone).setText("13800000001")
        screen.findViewById<Button>(R.id.code_btn).performClick()
        // Polls screen.ischecked, which turns true after the code request.
        BackendEnv.waitFor { screen.ischecked }
    }

    @After fun stop() = BackendEnv.backend.close()

    private fun submitCode(code: String) {
        screen.findViewById<EditText>(R.id.code).setText(code)
        screen.findViewById<Button>(R.id.submit).performClick()
        // The wait ends on either outcome: the screen finishing, or the wrong-code toast
        // appearing.
        BackendEnv.waitFor { screen.isFinishing || ShadowToast.getTextOfLatestToast() == "验证码错误" }
    }

    @Test
    fun per07_smsCodeLetsTheUserSetANewPassword() {
        // The code is read from the backend's record for the phone number, so the right one is
        // submitted.
        submitCode(BackendEnv.backend.extraPaths.resetCode("13800000001")!!)
        assertTrue(screen.isFinishing)
        val reset = Robolectric.buildActivity(ResetPasswordVariantActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        reset.findViewById<EditText>(R.id.new_password).setText("Found-It-9")
        reset.findViewById<EditText>(R.id.confirm_password).setText("Found-It-9")
        reset.findViewById<Button>(R.id.submit).performClick()
        BackendEnv.waitFor { reset.isFinishing }

        assertTrue(reset.isFinishing)
        assertEquals(200, BackendEnv.login("zhangsan", "Found-It-9"))
    }

    @Test
    fun per07_wrongCodeIsRefused() {
        // Sends "000000" unless that is the issued code, and otherwise "999999". An issued
        // "000000" makes the test send "999999", so the submitted code is always wrong.
        submitCode("000000".takeIf { it != BackendEnv.backend.extraPaths.resetCode("13800000001") } ?: "999999")
        assertFalse(screen.isFinishing)
        // No reset screen was started.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
    }
}
