package com.talrira.feature.newlock

import android.app.Activity
import com.goodiebag.pinview.Pinview
import com.talrira.im.base.MyActivityManager
import com.talrira.testenv.ChosenBuild
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Lock02LockDecisionTest {

    object Build {
        @JvmField val useLock = "true"
        @JvmField val lock_use_pin = "true"
    }

    @Before
    fun setUp() {
        // The app starts in this build.
        ChosenBuild.beforeStart = Build::class.java
        RuntimeEnvironment.getApplication()
    }

    /** The main screen comes up (as after returning from the background) and the lock cycle decides. */
    private fun mainScreenCreated() {
        val main = Robolectric.buildActivity(Activity::class.java).get()
        MyActivityManager.getInstance().add(main)
        LockActivityCycle(null).onCreate(main, null)
    }

    @Test
    fun lock02_withAPinSetTheLockScreenComesUpOnThePin() {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, "2580")
        mainScreenCreated()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LockActivity::class.java.name, intent.component?.className)
        assertEquals(LockManager.LOCK_TYPE_AUTO, intent.getIntExtra("type", 0))
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(lock.findViewById<Pinview>(R.id.pinview))
    }

    @Test
    fun lock02_afterAllLocksAreClosedNothingIsShown() {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, "2580")
        LockManager.instance.disableAllLock()
        mainScreenCreated()

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
