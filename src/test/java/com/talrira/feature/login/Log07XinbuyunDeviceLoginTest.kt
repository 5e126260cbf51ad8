/*
 * Drives the device login from start to end. XbyServer gets the app, an account and this device's
 * enrolment. The login screen's submit starts XbyLoginActivity for a result, the PIN is confirmed
 * there, and that screen's result intent is fed back into the login screen. The sign-in is then
 * checked on both sides: the enrolled account's user id, one session on the backend, the sign job
 * spent, and MainActivity2 started.
 */
package com.talrira.feature.login

import android.app.Activity
import android.view.View
import com.talrira.testenv.ChosenBuild
import com.talrira.backend.BackendServer
import com.talrira.im.BuildConfig
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import com.xinbuyun.sdk.XbyDevice
import com.xinbuyun.sdk.XbyLoginActivity
import com.xinbuyun.sdk.XbyServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A build with the Xinbuyun device login on: the login button opens the SDK's screen, whose signed job signs the device's user in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log07XinbuyunDeviceLoginTest {
    /**
     * Build values read at application start; xinbuyunAppId matches the app id registered with
     * XbyServer below.
     */
    object XinbuyunBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useLoginXinbuyun = "true"
        @JvmField val xinbuyunAppId = "xby-im-app"
    }

    @Test
    fun log07_xinbuyunDeviceLoginSignsTheEnrolledUserIn() {
        BackendServer.start().use { backend ->
            // The app starts on this server: its config step fetches the app configuration.
            ImTestSupport.chooseServer(backend)
            // Set before getApplication on the next line. With LazyLoad ON the application is
            // created on that first access, so it starts with these build values.
            ChosenBuild.beforeStart = XinbuyunBuild::class.java
            val app = RuntimeEnvironment.getApplication()
            XbyServer.get().registerApp("xby-im-app")
            XbyServer.get().addAccount("lisi", "246810")
            // The device id comes from the application, so enrolment needs the application built
            // first.
            XbyServer.get().enrolDevice(XbyDevice.id(app), "lisi")
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // Device login hides the user name field, so no name is typed.
            assertEquals(View.GONE, login.findViewById<View>(R.id.user_name).visibility)

            login.findViewById<View>(R.id.submit).performClick()
            // The login screen started the SDK's screen for a result; this read also removes it
            // from Robolectric's queue.
            val request = shadowOf(login).nextStartedActivityForResult
            assertEquals(XbyLoginActivity::class.java.name, request.intent.component?.className)
            // The SDK's screen: the user confirms with the account's PIN.
            val sdk = Robolectric.buildActivity(XbyLoginActivity::class.java, request.intent).setup().get()
            sdk.pinView.setText("246810")
            sdk.confirmView.performClick()
            // Once the PIN matches the account's, the SDK screen reports success in its result
            // intent.
            assertEquals(true, shadowOf(sdk).resultIntent.getBooleanExtra("success", false))
            // Delivers that result to the login screen as Activity.RESULT_OK, which is what lets
            // its sign-in go on.
            shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(sdk).resultIntent)
            BootedSignIn.waitFor { login.isFinishing }

            // The user id belongs to the enrolled account, since no user name was typed on screen.
            assertEquals("u1002", AppUtils.getUser().userId)
            assertEquals(1, backend.sessionCount())
            // The sign job is spent.
            assertNull(XbyServer.get().takeSignJob("lisi"))
            assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        }
    }
}
