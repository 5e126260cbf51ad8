/*
 * Checks that the lock screen, opened in automatic mode with the fingerprint switch on, unlocks on
 * a matching finger and refuses any other. setUp chooses the build before the application boots
 * and registers a recorder on the default EventBus. It also gives the shadowed device a
 * fingerprint feature, a secure keyguard, detected hardware and one enrolled print. Each test
 * opens the lock through LockManager, makes the shadow sensor succeed or fail, and then compares
 * the result codes the recorder collected from the unlock events.
 */
package com.talrira.feature.newlock.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper

/** The lock screen opened in automatic mode picks the fingerprint lock once the user turned it on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Lock05FingerprintUnlockTest {

    object Build {
        @JvmField val useLock = "true"
        @JvmField val loginButtonTextColor = "#FFFFFF"
    }

    /**
     * Subscribes to both unlock outcome events and keeps each result in arrival order, so a test
     * can check both what was sent and how often.
     */
    class Recorder {
        val unlocked = mutableListOf<Any?>()
        val failed = mutableListOf<Any?>()
        @Subscribe fun on(e: EventManager.OnUnLockSuccess) { unlocked += e.result }
        @Subscribe fun on(e: EventManager.OnUnLockFail) { failed += e.result }
    }

    private val recorder = Recorder()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The app starts in this build.
        ChosenBuild.beforeStart = Build::class.java
        // With lazy loading, this first fetch boots the application in the chosen build.
        RuntimeEnvironment.getApplication()
        EventBus.getDefault().register(recorder)
        // The device: a secure screen lock and one enrolled finger.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        sensor().setIsHardwareDetected(true)
        sensor().setDefaultFingerprints(1)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(recorder)

    /**
     * Looks up the fingerprint service on every call; Shadow.extract returns the Robolectric
     * shadow that scripts it.
     */
    private fun sensor(): ShadowFingerprintManager = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager)

    private fun openAutoLock(): LockActivity {
        // The user's fingerprint switch (personal settings).
        LockManager.instance.setEnable(LockManager.LOCK_TYPE_FINGERPRINT, true)
        LockManager.instance.doUnLock(LockManager.LOCK_TYPE_AUTO)
        // The first queued start is taken as the lock screen intent.
        val intent = shadowOf(app).nextStartedActivity
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        // Lets work posted during startup run before the sensor is driven.
        ShadowLooper.idleMainLooper()
        return lock
    }

    @Test
    fun lock05_aMatchingFingerUnlocks() {
        val lock = openAutoLock()
        sensor().authenticationSucceeds()
        ShadowLooper.idleMainLooper()

        // Exactly one success event, carrying the fingerprint match result.
        assertEquals(listOf<Any?>(LockManager.LOCK_SUCCESS_FINGERPRINT_MATCH), recorder.unlocked)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock05_anUnknownFingerIsRefused() {
        val lock = openAutoLock()
        sensor().authenticationFails()
        ShadowLooper.idleMainLooper()

        assertTrue(recorder.unlocked.isEmpty())
        // A non-matching finger sends one failure event and leaves the screen open.
        assertEquals(listOf<Any?>(LockManager.LOCK_ERR_FINGERPRINT_MATCH_FAIL), recorder.failed)
        assertFalse(lock.isFinishing)
    }
}
