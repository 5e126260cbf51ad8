/*
 * Checks the lock decision taken when the signed-in user's main screen is created in a build with
 * the lock and the PIN on. The build object is chosen before the lazily booted application is
 * first fetched, and then a backend is started. Each test arranges lock state through LockManager,
 * creates the main screen and inspects every activity it queued. With a PIN set, one lock screen
 * is started in automatic mode and shows the PIN view. After disableAllLock, no lock screen is
 * started.
 */
package com.talrira.feature.newlock

import com.goodiebag.pinview.Pinview
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.testenv.ChosenBuild
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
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
    private lateinit var backend: BackendServer

    object Build {
        @JvmField val useLock = "true"
        @JvmField val lock_use_pin = "true"
    }

    @Before
    fun setUp() {
        // The app starts in this build.
        ChosenBuild.beforeStart = Build::class.java
        // Under LazyApplication ON this call creates the application, so beforeStart must already
        // be set.
        RuntimeEnvironment.getApplication()
        backend = BackendServer.start()
    }

    /** The signed-in user's main screen comes up; in this build its lock cycle decides. */
    private fun mainScreenCreated() {
        BootedSignIn.signIn(backend)
        // Only onCreate is run, so the lock intent must already be queued by the time creation
        // ends.
        Robolectric.buildActivity(MainActivity2::class.java).create()
    }

    /**
     * Drains the started-activity queue in order until it returns null, which leaves the queue
     * empty.
     */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @After
    fun tearDown() = backend.close()

    @Test
    fun lock02_withAPinSetTheLockScreenComesUpOnThePin() {
        // The PIN is saved before the main screen exists, so its lock check finds it.
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, "2580")
        mainScreenCreated()

        val intent = started().single { it.component?.className == LockActivity::class.java.name }
        // The screen is started in automatic mode, and that mode picks the PIN view asserted
        // below.
        assertEquals(LockManager.LOCK_TYPE_AUTO, intent.getIntExtra("type", 0))
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(lock.findViewById<Pinview>(R.id.pinview))
    }

    @Test
    fun lock02_afterAllLocksAreClosedNothingIsShown() {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, "2580")
        // Set after the PIN, so the disable must win over a saved PIN.
        LockManager.instance.disableAllLock()
        mainScreenCreated()

        assertTrue(started().none { it.component?.className == LockActivity::class.java.name })
    }
}
