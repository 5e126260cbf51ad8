/*
 * Drives the gesture-lock switch on GesturePasswordActivity in a build whose lock flag is on. Each
 * test points ChosenBuild at LockBuild before the settings tab opens, reaches the gesture screen
 * through AccountActivity, and taps the switch, which starts LockActivity. draw() then feeds a
 * pattern into the lock's GestureLockViewGroup twice, to set it and to confirm it. The first test
 * checks the stored pattern, the switch and the change row, then turns the lock off. The second
 * checks that the off state survives a pause and resume.
 */
package com.talrira.feature.personal.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.gesture.GestureLockViewGroup
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.ChosenBuild
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/**
 * The fixed screen size and density give the lock's cells a set layout for the touch points that
 * draw computes.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Per10GesturePasswordTest {
    /** A build with the app lock on (useLock), which these settings drive; the real build has it off. */
    object LockBuild {
        /**
         * JvmField makes this a plain static field on the object's class rather than a getter.
         */
        @JvmField val useLock = "true"
    }

    @After fun stop() = BackendEnv.backend.close()

    /** Draws a pattern through the given cells of the lock screen with one finger. */
    private fun draw(lock: LockActivity, cells: List<Int>) {
        val group = lock.findViewById<GestureLockViewGroup>(com.talrira.feature.newlock.R.id.gesturelock)
        // One timestamp serves as both down time and event time for every event of the stroke.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, id: Int) {
            val c = group.findViewById<View>(id)
            // Touches the centre of the cell, taking left and top relative to the cell's parent. A
            // cell with left 100 and width 200 gives x = 100 + 100 = 200.
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, action, c.left + c.width / 2f, c.top + c.height / 2f, 0))
        }
        // DOWN on the first cell, a MOVE over each cell in turn, then UP on the last, so the group
        // sees one unbroken stroke.
        touch(MotionEvent.ACTION_DOWN, cells[0])
        cells.forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, cells.last())
        // Runs work the group posted to the main looper, so the stroke's result is applied before
        // the next draw begins.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun per10_gestureSwitchSetsAPatternOnTheLockScreenAndTurnsItOff() {
        // The app starts in a build with the lock on.
        ChosenBuild.beforeStart = LockBuild::class.java
        SettingsTab.open()
        val app = RuntimeEnvironment.getApplication()
        val security = SettingsTab.tap<AccountActivity>(R.id.security)
        val screen = SettingsTab.tap<GesturePasswordActivity>(security, R.id.gesture_password_layout)
        val switch = screen.findViewById<CheckBox>(R.id.gesturepassword_swich)
        assertFalse(switch.isChecked)

        // The switch asks for a new pattern on the lock screen: drawn, then drawn again to confirm.
        switch.performClick()
        val lock = SettingsTab.start<LockActivity>(shadowOf(app).nextStartedActivity)
        // The first drawing sets the pattern and the second confirms it, so the two must match.
        draw(lock, listOf(1, 4, 7, 8))
        draw(lock, listOf(1, 4, 7, 8))
        assertTrue(switch.isChecked)
        // The stored pattern is the cell ids joined in order: 1, 4, 7, 8 gives "1478".
        assertEquals("1478", PersonalContext.instance.getGesturePassWord())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gesturepassword_change_layout).visibility)

        // Turning the switch off asks for no pattern and takes effect at once.
        switch.performClick()
        assertFalse(switch.isChecked)
        assertFalse(PersonalContext.instance.isSaveGesture())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.gesturepassword_change_layout).visibility)
    }

    @Test
    fun per10_turnedOffGestureStaysOffWhenTheScreenResumes() {
        ChosenBuild.beforeStart = LockBuild::class.java
        SettingsTab.open()
        val app = RuntimeEnvironment.getApplication()
        val security = SettingsTab.tap<AccountActivity>(R.id.security)
        security.findViewById<View>(R.id.gesture_password_layout).performClick()
        // The controller is kept, so the test can pause and resume the same screen later.
        val page = Robolectric.buildActivity(GesturePasswordActivity::class.java, shadowOf(security).nextStartedActivity).setup()
        val switch = page.get().findViewById<CheckBox>(R.id.gesturepassword_swich)
        switch.performClick()
        val lock = SettingsTab.start<LockActivity>(shadowOf(app).nextStartedActivity)
        draw(lock, listOf(1, 4, 7, 8))
        draw(lock, listOf(1, 4, 7, 8))
        switch.performClick()

        // The user leaves the screen and comes back to it: the pattern turned off stays off.
        page.pause().resume()
        assertFalse(PersonalContext.instance.isSaveGesture())
        assertFalse(switch.isChecked)
    }
}
