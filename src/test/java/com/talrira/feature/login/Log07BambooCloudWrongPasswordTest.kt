/*
 * Opens the EPASS login screen through epassLoginScreen from the SMS test and submits the app's
 * own password, which the EPassServer does not hold. It then expects the failure toast, no session
 * on the app's server and no sign-in.
 */
package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/** With EPASS on, a password the EPASS server refuses never reaches the app's server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log07BambooCloudWrongPasswordTest {
    @Test
    fun log07_wrongEpassPasswordIsRefused() {
        // use closes the backend when the block ends, also when an assertion throws.
        BackendServer.start().use { backend ->
            val login = Log07BambooCloudSmsLoginTest.epassLoginScreen(backend)
            // The app's own password for zhangsan, not the EPASS one.
            login.findViewById<EditText>(R.id.user_name).setText("zhangsan")
            login.findViewById<EditText>(R.id.password).setText("Passw0rd!")
            login.findViewById<View>(R.id.submit).performClick()
            BootedSignIn.waitFor { ShadowToast.getTextOfLatestToast() != null }

            // The failure string is formatted with the EPASS server's message, so the toast must
            // match that exact text.
            assertEquals(login.getString(R.string.login_bamboo_login_failure, "用户名或密码错误"), ShadowToast.getTextOfLatestToast())
            // Zero sessions on the app's server shows the refused password stopped before any
            // sign-in there.
            assertEquals(0, backend.sessionCount())
            assertFalse(AppUtils.isLogged())
            assertFalse(login.isFinishing)
        }
    }
}
