package com.talrira.feature.verifydevice

import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.ui.SplashActivity
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.testenv.ChosenBuild
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference

/** With the device-verify policy on, the splash has the server verify the device before it hands on; the login takes the device's user. */
@RunWith(RobolectricTestRunner::class)
class Spl04DeviceVerifyTest {
    /** A build with the device-verify policy. */
    object VerifyBuild {
        @JvmField val useVerifyDevicePolicy = "true"
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun spl04_theDeviceIsVerifiedBeforeTheSplashHandsOn() {
        // The app starts in a build with the device-verify policy.
        ChosenBuild.beforeStart = VerifyBuild::class.java
        BackendServer.start().use { backend ->
            val app = RuntimeEnvironment.getApplication()
            // The splash refuses the signing certificate first; the config step runs behind that check.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            // This device (its id from an earlier sign-in) is bound to lisi on the server.
            AppUtils.saveTokenInfo(TokenInfo().apply { did = "device-7" })
            backend.deviceVerify.bind("device-7", "lisi")

            // The step the permission screen hands on to.
            splash.afterEnsurePermissions()
            var next = shadowOf(app).nextStartedActivity
            for (i in 0 until 600) {
                if (next != null) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
                next = shadowOf(app).nextStartedActivity
            }
            assertNotNull(next)
            assertEquals("lisi", LoginContext.instance!!.getSolidUserNameForLogin(WeakReference(splash)))
        }
    }
}
