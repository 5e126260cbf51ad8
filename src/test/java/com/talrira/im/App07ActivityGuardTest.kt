/*
 * Adds a listener to BusinessContext, then starts two plain activities. The first must carry
 * FLAG_SECURE, and foreground must be reported once for both screens. Background is reported only
 * when the last running screen stops.
 */
package com.talrira.im

import android.app.Activity
import android.view.WindowManager
import com.talrira.business.BusinessContext
import com.talrira.business.app.IAppBehaviorListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every screen of the booted app is guarded: no screenshots, and the app hears when it comes and goes. */
@RunWith(RobolectricTestRunner::class)
class App07ActivityGuardTest {
    @Test
    fun app07_screensAreSecureAndForegroundIsCountedOverAllScreens() {
        val events = mutableListOf<String>()
        BusinessContext.appBehaviorListeners.add(object : IAppBehaviorListener {
            override fun onApp2Foreground() { events += "foreground" }
            override fun onApp2Background() { events += "background" }
        })
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // isScreenShotForbidden is set in this build.
        assertTrue(first.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(listOf("foreground"), events)

        // Stopping one of two running screens changes nothing, because the app still has a screen
        // showing.
        first.pause().stop()
        assertEquals(listOf("foreground"), events)
        second.pause().stop()
        assertEquals(listOf("foreground", "background"), events)
    }
}
