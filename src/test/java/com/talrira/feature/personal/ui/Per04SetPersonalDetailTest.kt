/*
 * Edits the user's email through SetPersonalDetailActivity against the test backend. editEmail
 * configures the server to show the email and allow editing it, then opens the profile and waits
 * for the email to load. It enters a value, taps save, and waits until the screen finishes or a
 * toast appears. The two tests then check the saved and the refused outcome on the server.
 */
package com.talrira.feature.personal.ui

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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per04SetPersonalDetailTest {
    @After fun stop() = BackendEnv.backend.close()

    /**
     * Returns the edit screen once it has either finished or shown a toast, so callers can test
     * both outcomes.
     */
    private fun editEmail(value: String): SetPersonalDetailActivity {
        // The server's configuration shows the user's email and lets users edit it.
        SettingsTab.open {
            // Both flags must be set, one to allow editing and one to show the email row that is
            // tapped below.
            it.add("user_edit_info", com.google.gson.JsonObject().apply { addProperty("edit_email", true) })
            it.add("user_show_info", com.google.gson.JsonObject().apply { addProperty("show_email", true) })
        }
        val profile = SettingsTab.tap<PersonalActivity>(R.id.departmentView)
        // The email row is waited for, since it is filled only after the server reply.
        BackendEnv.waitFor { profile.binding.email.text.isNotEmpty() }
        val screen = SettingsTab.tap<SetPersonalDetailActivity>(profile, R.id.email_view)
        screen.binding.nameEt.setText(value)
        // Runs main-thread work queued by setText, so any toast it raises happens before the
        // reset.
        ShadowLooper.idleMainLooper()
        // Clears earlier toasts, so the wait below ends only on a toast raised by the save.
        ShadowToast.reset()
        assertTrue(screen.mBtnRight!!.isShown)
        screen.mBtnRight!!.performClick()
        BackendEnv.waitFor { screen.isFinishing || ShadowToast.getLatestToast() != null }
        return screen
    }

    @Test
    fun per04_newEmailIsSavedOnTheServer() {
        val screen = editEmail("zs@example.org")
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.more_personal_email_success), ShadowToast.getTextOfLatestToast())
        assertEquals("zs@example.org", BackendEnv.userInfo().get("email").asString)
    }

    @Test
    fun per04_emptyValueIsNotSent() {
        val screen = editEmail("")
        assertFalse(screen.isFinishing)
        assertEquals(screen.getString(R.string.more_personal_change_hint), ShadowToast.getTextOfLatestToast())
        // The server still holds the seeded email, which shows the empty value was never sent.
        assertEquals("zhangsan@example.com", BackendEnv.userInfo().get("email").asString)
    }
}
