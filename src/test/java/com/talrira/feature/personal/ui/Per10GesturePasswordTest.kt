package com.talrira.feature.personal.ui

import android.view.View
import android.widget.CheckBox
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.lock.SealLockCallBackImpl
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Per10GesturePasswordTest {
    /** A build with the app lock on (useLock), which these settings drive; the real build has it off. */
    object LockBuild {
        @JvmField val useLock = "true"
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per10_switchTurnsASavedGesturePasswordOff() {
        val app = BackendEnv.start()
        BuildConfigUtil.init(app, LockBuild::class.java)
        // useLock: the one line of the app's start that the switch turns on.
        LockContext.init(app, SealLockCallBackImpl(app))
        val screen = Robolectric.buildActivity(GesturePasswordActivity::class.java).setup().get()
        // A gesture drawn earlier on the lock screen.
        PersonalContext.instance.setGesturePassword("14789")
        screen.onVerificationPassed()
        val switch = screen.findViewById<CheckBox>(R.id.gesturepassword_swich)
        assertTrue(switch.isChecked)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gesturepassword_change_layout).visibility)

        switch.performClick()
        assertFalse(switch.isChecked)
        assertFalse(PersonalContext.instance.isSaveGesture())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.gesturepassword_change_layout).visibility)
    }
}
