/*
 * Turns on the logcat preference and starts SplashActivity from the package's launch intent. It
 * then polls the empLog folder in the external cache until a .log file appears, since the file is
 * written after setup returns. After each test the collector singleton is stopped so it does not
 * keep writing into later tests.
 */
package com.talrira.im.ui

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.im.utils.LogcatManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** With the debug page's logcat switch on, the start screen starts the run-log collector, which writes a log file. */
@RunWith(RobolectricTestRunner::class)
class Dbg06LogcatCollectorTest {
    /**
     * Stops the shared LogcatManager even if the assertion failed.
     */
    @After
    fun tearDown() {
        LogcatManager.getInstance().stop()
    }

    @Test
    fun dbg06_theSwitchedOnCollectorWritesALogFileFromStart() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferenceHelper().putBoolean("debug_logcat_is_on", true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()

        val dir = File(app.externalCacheDir, "empLog")
        // Polls at most 100 times with 50 ms pauses, about 5 s in all.
        for (i in 0 until 100) {
            if (dir.listFiles()?.any { it.name.endsWith(".log") } == true) break
            Thread.sleep(50)
        }
        // If the folder was never made, listFiles returns null and the !! throws instead of the
        // assertion failing.
        assertTrue(dir.listFiles()!!.any { it.name.endsWith(".log") })
    }
}
