/*
 * Seeds a register URL and opens the login screen. It checks that the register link is visible and
 * starts a page carrying that URL, and that the forgotten-password link starts
 * FindBackPasswordVariantActivity.
 */
package com.talrira.feature.login

import android.view.View
import com.talrira.feature.personal.ui.FindBackPasswordVariantActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log10RegisterForgetTest {

    @Test
    fun log10_registerOpensTheRegisterPageAndForgetOpensPasswordRecovery() {
        val backend = LoginTestEnv.start { seed ->
            seed.getAsJsonObject("config").getAsJsonObject("h5_url").addProperty("register_url", "https://reg.example.com/signup")
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Empties the start queues of both the application and the login screen, so the reads
        // after each click only see starts that click made.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) { }
        while (shadowOf(login).nextStartedActivity != null) { }

        val register = login.findViewById<View>(R.id.login_register)
        assertEquals(View.VISIBLE, register.visibility)
        register.performClick()
        // The register page may be started through either context, so the login screen's queue is
        // read first and the application's as a fallback.
        val web = shadowOf(login).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val extras = web.extras!!
        // The extra's key is not fixed here: any extra equal to the seeded URL passes.
        assertTrue(extras.keySet().any { extras.get(it) == "https://reg.example.com/signup" })

        // No recovery page is configured: the app's own recovery screen opens.
        login.findViewById<View>(R.id.findback_password).performClick()
        assertEquals(FindBackPasswordVariantActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        backend.close()
    }
}
