package com.talrira.im

import android.app.Activity
import android.view.WindowManager
import com.facebook.soloader.SoLoader
import com.talrira.business.BusinessContext
import com.talrira.business.app.IAppBehaviorListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every screen of the booted app is guarded: no screenshots, and the app hears when it comes and goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class App07ActivityGuardTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noNativeLibraries() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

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

        first.pause().stop()
        assertEquals(listOf("foreground"), events)
        second.pause().stop()
        assertEquals(listOf("foreground", "background"), events)
    }
}
