/*
 * Drives the gesture lock with real touch events sent to its pattern view, then checks the events
 * and messages that follow. A fixed screen-size qualifier gives the laid-out cells real positions,
 * and cell centres are read from those positions. setUp chooses the build before the application
 * boots and registers a recorder on the default EventBus. Each test saves a pattern, opens the
 * lock screen through LockManager and draws over cells found by id. A separate test builds a
 * four-by-four pattern view on its own and checks that two different gestures do not give the same
 * password string.
 */
package com.talrira.feature.newlock.gesture

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.gesture.listener.GestureEventListener
import com.talrira.im.event.EventManager
import com.talrira.testenv.ChosenBuild
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Lock03GestureUnlockTest {

    object Build {
        @JvmField val useLock = "true"
    }

    class Recorder {
        val unlocked = mutableListOf<Any?>()
        val failed = mutableListOf<Any?>()
        @Subscribe fun on(e: EventManager.OnUnLockSuccess) { unlocked += e.result }
        @Subscribe fun on(e: EventManager.OnUnLockFail) { failed += e.result }
    }

    private val recorder = Recorder()

    @Before
    fun setUp() {
        // The app starts in this build.
        ChosenBuild.beforeStart = Build::class.java
        // With lazy loading, this first fetch boots the application in the chosen build.
        RuntimeEnvironment.getApplication()
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(recorder)

    private fun openGestureLock(): LockActivity {
        // The user's saved pattern: an L over cells 1-4-7-8.
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_GESTURE, "1478")
        LockManager.instance.doUnLock(LockManager.LOCK_TYPE_GESTURE)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return lock
    }

    /** Draws a pattern through the given cells with one finger. */
    private fun draw(lock: LockActivity, cells: List<Int>) {
        val group = lock.findViewById<GestureLockViewGroup>(R.id.gesturelock)
        val t = SystemClock.uptimeMillis()
        // left and top are relative to the cell's parent, so they are group coordinates while the
        // cells are direct children. For example, a cell at left 100 with width 200 gives x = 200.
        fun centre(id: Int): Pair<Float, Float> {
            val c = group.findViewById<View>(id)
            return (c.left + c.width / 2f) to (c.top + c.height / 2f)
        }
        val start = centre(cells[0])
        // Down on the first cell, a move over every cell including the first, then up on the last;
        // all events share one timestamp.
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start.first, start.second, 0))
        for (id in cells) {
            val (x, y) = centre(id)
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val end = centre(cells.last())
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end.first, end.second, 0))
        // Lets the result of the finished gesture be delivered before the test asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun lock03_savedPatternUnlocks() {
        val lock = openGestureLock()
        draw(lock, listOf(1, 4, 7, 8))

        // Uses contains rather than equality, so only the presence of the gesture match result is
        // required.
        assertTrue(recorder.unlocked.contains(LockManager.LOCK_SUCCESS_GESTURE_MATCH))
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock03_otherPatternIsRefused() {
        val lock = openGestureLock()
        draw(lock, listOf(1, 2, 3, 6))

        assertTrue(recorder.unlocked.isEmpty())
        // One wrong pattern gives exactly one failure event and shows the retry message in the
        // state line.
        assertEquals(listOf<Any?>(LockManager.LOCK_ERR_GESTURE_INCORRECT), recorder.failed)
        assertEquals(lock.getString(R.string.lock_gesture_validate_failure_retry_message),
            lock.findViewById<TextView>(R.id.gesture_state).text.toString())
    }

    @Test
    fun lock03_fourByFourCellsOneTwoDifferFromCellTwelve() {
        // A count of 4 gives a grid of 16 cells.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.count, "4").build()
        val group = GestureLockViewGroup(RuntimeEnvironment.getApplication(), attrs)
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        group.measure(spec, spec) // builds the 16 cells
        // The second pass measures the cells that the first pass added.
        group.measure(spec, spec)
        group.layout(0, 0, 1000, 1000)
        val entered = mutableListOf<String>()
        group.setGestureEventListener(object : GestureEventListener {
            override fun onGestureEvent(password: String) { entered += password }
        })
        val t = SystemClock.uptimeMillis()
        // Two separate gestures, cells 1 then 2, and cell 12 alone; a one-cell gesture sends down,
        // move and up on the same point.
        for (cells in listOf(listOf(1, 2), listOf(12))) {
            for ((i, id) in cells.withIndex()) {
                val c = group.findViewById<View>(id)
                val x = c.left + c.width / 2f
                val y = c.top + c.height / 2f
                if (i == 0) group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
                group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
                if (i == cells.size - 1) group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
            }
        }

        assertEquals(2, entered.size)
        // Rules out an encoding where both gestures read alike, as joining cell ids as digits
        // would give "12" for each.
        assertNotEquals(entered[0], entered[1])
    }
}
