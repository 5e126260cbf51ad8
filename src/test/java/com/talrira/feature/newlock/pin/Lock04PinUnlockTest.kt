/*
 * Checks the PIN lock: the right PIN unlocks and a wrong one is refused and cleared. setUp chooses
 * the build before the application boots and registers a recorder on the default EventBus. Each
 * test saves a PIN through LockManager, builds the lock screen from the intent LockManager queues,
 * and types digits into the Pinview. The recorder collects only success events, so a refusal shows
 * as an empty list together with the on-screen message.
 */
package com.talrira.feature.newlock.pin

import android.widget.EditText
import android.widget.TextView
import com.goodiebag.pinview.Pinview
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.im.event.EventManager
import com.talrira.testenv.ChosenBuild
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class Lock04PinUnlockTest {

    /** The build's settings: the app lock is on and the PIN lock is offered. */
    object Build {
        @JvmField val useLock = "true"
        @JvmField val lock_use_pin = "true"
    }

    class Recorder {
        val unlocked = mutableListOf<Any?>()
        @Subscribe fun on(e: EventManager.OnUnLockSuccess) { unlocked += e.result }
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

    private fun openPinLock(pin: String): LockActivity {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, pin)
        LockManager.instance.doUnLock(LockManager.LOCK_TYPE_PIN)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Makes sure the queued start is the lock screen before building it.
        assertEquals(LockActivity::class.java.name, intent.component?.className)
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return lock
    }

    private fun type(lock: LockActivity, digits: String) {
        val pinview = lock.findViewById<Pinview>(R.id.pinview)
        (pinview.getChildAt(0) as EditText).setText(digits)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun lock04_rightPinUnlocks() {
        val lock = openPinLock("2580")
        type(lock, "2580")

        // Exactly one success event, carrying the PIN match result.
        assertEquals(listOf<Any?>(LockManager.LOCK_SUCCESS_PIN_MATCH), recorder.unlocked)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock04_wrongPinIsRefusedAndCleared() {
        val lock = openPinLock("2580")
        type(lock, "1111")

        assertTrue(recorder.unlocked.isEmpty())
        assertFalse(lock.isFinishing)
        assertEquals(lock.getString(R.string.lock_pin_validate_error_message),
            lock.findViewById<TextView>(R.id.text_view_message).text.toString())
        // The boxes are emptied after a refusal, so the value reads back as an empty string.
        assertEquals("", lock.findViewById<Pinview>(R.id.pinview).value)
    }
}
