/*
 * Starts the backend with "mobileCode" added to the config's login_module and checks the
 * second-style screen's SMS links. The SMS link must be visible, and tapping it must reveal the
 * get-code link and the link back to username sign-in. The backend is closed by use when the block
 * ends.
 */
package com.talrira.feature.login

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** LOG-03 on the second-style login screen: with the server's SMS mode on, its links lead to the SMS sign-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log03SecondStyleSmsLinksTest {
    @Test
    fun log03_theServersSmsModeShowsTheSecondStyleScreensSmsLink() {
        // The lambda edits the config's function_list before the screen reads it, turning on both
        // username-password and SMS login.
        LoginTestEnv.start { it.getAsJsonObject("config").getAsJsonObject("function_list").addProperty("login_module", "usernamePwd,mobileCode") }.use {
            val login = Robolectric.buildActivity(LoginSecondStyleActivity::class.java).setup().get()
            val toSms = login.findViewById<View>(R.id.login_tv_to_smscode)
            assertEquals(View.VISIBLE, toSms.visibility)
            toSms.performClick()
            assertEquals(View.VISIBLE, login.findViewById<View>(R.id.login_tv_get_smscode).visibility)
            assertEquals(View.VISIBLE, login.findViewById<View>(R.id.login_tv_to_username).visibility)
        }
    }
}
