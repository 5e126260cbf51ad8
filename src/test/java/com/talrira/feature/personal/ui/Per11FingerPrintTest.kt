/*
 * Checks that the fingerprint switch in the security settings cannot be turned on while no lock
 * PIN is set. The test chooses a build with the lock on before the app starts, opens the settings
 * tab and taps through the account screen to the fingerprint screen. It then clicks the switch and
 * checks three things: the box, the stored preference and the latest toast.
 */
package com.talrira.feature.personal.ui

import android.widget.CheckBox
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.ChosenBuild
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per11FingerPrintTest {
    /** A build with the app lock on (useLock), which these settings drive; the real build has it off. */
    object LockBuild {
        @JvmField val useLock = "true"
    }

    /**
     * Closes the backend that BackendEnv holds after each test, so it is not left running into the
     * next test class.
     */
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per11_withoutALockPinTheSwitchStaysOff() {
        // The app starts in a build with the lock on.
        ChosenBuild.beforeStart = LockBuild::class.java
        SettingsTab.open()
        // The inner tap opens the account screen from the security row, and the outer tap opens
        // the fingerprint screen from that screen's row.
        val screen = SettingsTab.tap<FingerPrintActivity>(SettingsTab.tap<AccountActivity>(R.id.security), R.id.finger_print_layout)
        val switch = screen.findViewById<CheckBox>(R.id.fingerprint_swich)
        assertFalse(switch.isChecked)

        switch.performClick()
        // Runs the work posted to the main looper so the click's handling, toast included, is done
        // before the asserts read the result.
        ShadowLooper.idleMainLooper()
        assertFalse(switch.isChecked)
        // The default of true means this passes only when the key holds an explicit false, not
        // when the key is missing.
        assertFalse(PersonalContext.instance.userAppPreferenceHelper.getBoolean("FINGERPRINT_SWITCH", true))
        assertEquals(screen.getString(R.string.personal_pin_need_enable_tip), ShadowToast.getTextOfLatestToast())
    }
}
