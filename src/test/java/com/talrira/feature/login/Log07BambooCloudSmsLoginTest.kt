package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.testenv.ChosenBuild
import com.bamboocloud.epass.EPassServer
import com.talrira.backend.BackendServer
import com.talrira.im.BuildConfig
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A build with BambooCloud EPASS on: the phone's SMS code comes from the EPASS server, whose ticket signs the user in to the app's server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log07BambooCloudSmsLoginTest {
    object EPassBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useBambooCloud = "true"
    }

    companion object {
        /** The app started on the backend (a test with @LazyApplication ON), with the EPASS flag on and a login screen open. */
        fun epassLoginScreen(backend: BackendServer): LoginActivity {
            // The app starts on this server: its config step fetches the app configuration.
            ImTestSupport.chooseServer(backend)
            ChosenBuild.beforeStart = EPassBuild::class.java
            RuntimeEnvironment.getApplication()
            EPassServer.get().addAccount("zhangsan", "Epass#2026", "13800000001")
            return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        }
    }

    @Test
    fun log07_bambooCloudEpassSmsCodeSignsIn() {
        BackendServer.start().use { backend ->
            val login = epassLoginScreen(backend)
            login.findViewById<View>(R.id.login_tv_to_smscode).performClick()
            login.findViewById<EditText>(R.id.user_name).setText("13800000001")
            login.findViewById<View>(R.id.login_tv_get_smscode).performClick()
            BootedSignIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(login.getString(R.string.login_smscode_send), ShadowToast.getTextOfLatestToast())
            // The code came from the EPASS server, not the app's.
            assertNull(backend.smsCode("13800000001"))

            login.findViewById<EditText>(R.id.password).setText(EPassServer.get().smsCode("13800000001"))
            login.findViewById<View>(R.id.submit).performClick()
            BootedSignIn.waitFor { login.isFinishing }

            assertEquals("u1001", AppUtils.getUser().userId)
            assertEquals(1, backend.sessionCount())
            // The code and the ticket are spent.
            assertNull(EPassServer.get().smsCode("13800000001"))
            assertNull(EPassServer.get().takeTicket("13800000001"))
            assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        }
    }
}
