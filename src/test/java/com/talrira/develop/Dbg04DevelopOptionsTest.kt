/*
 * Checks that DevelopManager.show opens DevelopActivity, whose switch starts off, turns Cordova
 * debugging on when tapped, and shows as on when the screen is built again. A fresh DevelopManager
 * sees the change, so the setting is stored outside any one instance or screen.
 */
package com.talrira.develop

import android.app.Activity
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Dbg04DevelopOptionsTest {
    @Test
    fun dbg04_switchTurnsCordovaDebuggingOnAndStaysOn() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DevelopManager().show(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(DevelopActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(DevelopActivity::class.java, intent).setup().get()
        val switch = screen.findViewById<Switch>(R.id.switch_cordova_debuggable)
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(DevelopManager().isCordovaDebuggable())

        // The same intent builds a second screen, so its checked state must come from the stored
        // setting, not from the first screen.
        val reopened = Robolectric.buildActivity(DevelopActivity::class.java, intent).setup().get()
        assertTrue(reopened.findViewById<Switch>(R.id.switch_cordova_debuggable).isChecked)
    }
}
