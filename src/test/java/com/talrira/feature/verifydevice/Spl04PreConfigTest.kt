/*
 * Checks that the splash screen, once past its permission step, refreshes the app config from a
 * local backend before it starts the next activity. The enter config is read from that backend, so
 * the splash talks to it. The test polls for a started activity and then reads the stored config.
 */
package com.talrira.feature.verifydevice

import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.ui.SplashActivity
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Before sign-in the splash refreshes the app config from the server, then hands on to the next screen. */
@RunWith(RobolectricTestRunner::class)
class Spl04PreConfigTest {
    @Test
    fun spl04_theConfigIsRefreshedBeforeTheSplashHandsOn() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            // Behind the signing check: the step the permission screen hands on to.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            splash.afterEnsurePermissions()
            var next = shadowOf(app).nextStartedActivity
            // Polls at most 600 times with 50 ms sleeps, about 30 seconds in all. Each round idles
            // the main looper so posted callbacks run, and the loop stops at the first started
            // activity.
            for (i in 0 until 600) {
                if (next != null) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
                next = shadowOf(app).nextStartedActivity
            }
            assertNotNull(next)
            // The refreshed config must carry 3 as its password_gesture_max_error.
            assertEquals(3, AppConfigUtils.getAppConfigInfo(app).password_gesture_max_error)
        }
    }
}
