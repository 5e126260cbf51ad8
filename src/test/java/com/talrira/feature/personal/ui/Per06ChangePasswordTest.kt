/*
 * Changes the password on ChangePasswordActivity against the test backend. submit fills the old,
 * new and confirm fields, taps submit, and waits until the screen finishes or a toast shows. The
 * tests then log in to the backend to check which password the server holds.
 */
package com.talrira.feature.personal.ui

import android.widget.Button
import android.widget.EditText
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per06ChangePasswordTest {
    @After fun stop() = BackendEnv.backend.close()

    /**
     * The same new value goes into both the new and confirm fields, so only the old password
     * varies between tests.
     */
    private fun submit(old: String, new: String): ChangePasswordActivity {
        SettingsTab.open()
        val screen = SettingsTab.tap<ChangePasswordActivity>(R.id.work_change_pwd)
        screen.findViewById<EditText>(R.id.old_password).setText(old)
        screen.findViewById<EditText>(R.id.new_password).setText(new)
        screen.findViewById<EditText>(R.id.confirm_password).setText(new)
        screen.findViewById<Button>(R.id.submit).performClick()
        // Finishing marks success and a toast marks refusal, so either one ends the wait.
        BackendEnv.waitFor { screen.isFinishing || ShadowToast.getLatestToast() != null }
        return screen
    }

    @Test
    fun per06_newPasswordIsSetOnTheServer() {
        val screen = submit("Passw0rd!", "N3w-Secret")
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.more_change_password_success), ShadowToast.getTextOfLatestToast())
        // A login that returns 200 with the new password shows the server stored it.
        assertEquals(200, BackendEnv.login("zhangsan", "N3w-Secret"))
    }

    @Test
    fun per06_wrongOldPasswordIsRefusedAndKept() {
        val screen = submit("not-it", "N3w-Secret")
        assertFalse(screen.isFinishing)
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast())
        // The old password still logs in, so the refused change left it untouched.
        assertEquals(200, BackendEnv.login("zhangsan", "Passw0rd!"))
    }
}
