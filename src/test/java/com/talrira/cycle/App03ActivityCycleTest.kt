/*
 * Exercises ActivityCycleManager, which keys lifecycle hooks by screen name and passes each
 * callback only to that name's hooks, in the order they were added. It also exercises
 * LockActivityCycle, which wraps another hook. Recorder writes each lifecycle callback to a shared
 * log as a labelled string, so the order of calls can be compared as one list.
 */
package com.talrira.cycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.talrira.feature.newlock.LockActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class App03ActivityCycleTest {

    class Recorder(private val name: String, private val log: MutableList<String>) : IActivityCycle {
        override fun onCreate(activity: Activity, savedInstanceState: Bundle) { log += "$name create" }
        override fun onResume(activity: Activity) { log += "$name resume" }
        override fun onPause(activity: Activity) { log += "$name pause" }
        override fun onDestroy(activity: Activity) { log += "$name destroy" }
        /**
         * onEvent and onTouchEvent log nothing, so only the four lifecycle calls can appear in the
         * log.
         */
        override fun onEvent(activity: Activity, event: Any) {}
        override fun onTouchEvent(activity: ImmersiveBaseActivity, event: MotionEvent) {}
    }

    @Test
    fun app03_eventsReachOnlyTheHooksOfTheScreensGroupInOrder() {
        val log = mutableListOf<String>()
        ActivityCycleManager.add("LoginActivity", Recorder("a", log))
        ActivityCycleManager.add("LoginActivity", Recorder("b", log))
        ActivityCycleManager.add("MainActivity", Recorder("main", log))
        // get() without setup() gives an activity whose own lifecycle has not run, so only the
        // manager calls below reach the hooks.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        ActivityCycleManager.onCreate("LoginActivity", activity, null)
        ActivityCycleManager.onResume("LoginActivity", activity)
        // SplashActivity has no hooks, so this call must add nothing. MainActivity's hook also
        // stays silent, which shows that calls reach only the named screen's group.
        ActivityCycleManager.onDestroy("SplashActivity", activity)
        assertEquals(listOf("a create", "b create", "a resume", "b resume"), log)
    }

    @Test
    fun app03_aLockCycleStartedWithoutTheLockCheckStillCreatesTheNextCycle() {
        val log = mutableListOf<String>()
        // checkLock set to false in the start intent is the case where the lock check is skipped;
        // the wrapped hook must still receive onCreate.
        val activity = Robolectric.buildActivity(Activity::class.java, Intent().putExtra("checkLock", false)).get()

        LockActivityCycle(Recorder("next", log)).onCreate(activity, Bundle())

        assertEquals(listOf("next create"), log)
    }
}
