package com.talrira.im

import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.ui.SplashActivity
import com.talrira.im.ui.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app the way the system does: the manifest's Application, then the launcher screen.
 * `mvn -B -ntp test -Dtest=App01StartTest` is the start command the README names.
 */
@RunWith(RobolectricTestRunner::class)
class App01StartTest {
    @Test
    fun app01_bootFillsTheBusinessContextThenTheLauncherSplashChecksTheSignature() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication2)
        assertSame(app, BusinessContext.login)
        assertSame(app, BusinessContext.device)
        assertNotNull(BusinessContext.main)
        assertNotNull(BusinessContext.fileManager)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        println("screen ${splash.javaClass.name}: toast ${ShadowToast.getTextOfLatestToast()}")

        // No build here carries the release certificate, so the splash refuses and goes no further.
        assertEquals("签名证书异常", ShadowToast.getTextOfLatestToast())
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        // Behind the check: the step the permission screen hands on to, with the backend stand-in
        // as the server the app's server setting names.
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            SplashConext.instance.onAfterEnsurePermission(splash, false, true)
            var next = shadowOf(app).nextStartedActivity
            for (i in 0 until 600) {
                if (next != null) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
                next = shadowOf(app).nextStartedActivity
            }
            println("next screen ${next?.component?.className}")
            // A first start goes on to the onboarding pages.
            assertEquals(WelcomeActivity::class.java.name, next!!.component!!.className)
        }
    }
}
