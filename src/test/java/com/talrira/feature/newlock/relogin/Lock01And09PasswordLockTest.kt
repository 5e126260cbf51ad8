/*
 * Checks the lock screen's password lock, which compares input against the login password kept in
 * preferences, and switching to it from the PIN lock. setUp chooses the build before the
 * application boots, registers a recorder for success events and stores the password a login would
 * leave. Each test opens a lock type through LockManager, builds the screen from the queued intent
 * and types into its password field. The chooser test finds its row by walking the dialog's views
 * for the matching text, so it depends on the label string and not on a view id.
 */
package com.talrira.feature.newlock.relogin

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.talrira.common.preference.AppPreferenceHelper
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The lock screen's password lock (the login password) and its switch from another lock type. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Lock01And09PasswordLockTest {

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
        // What a password login leaves behind.
        AppPreferenceHelper().putString("login_pwd_latest", "Passw0rd!")
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(recorder)

    /**
     * Takes the first queued start as the lock screen intent and runs posted work before
     * returning.
     */
    private fun openLock(type: Int): LockActivity {
        LockManager.instance.doUnLock(type)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return lock
    }

    private fun signIn(lock: LockActivity, password: String) {
        lock.findViewById<EditText>(R.id.loginPassword).setText(password)
        lock.findViewById<View>(R.id.loginBtn).performClick()
        // The check and its event or toast run on the main looper, so the looper is idled before
        // any assertion.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects every TextView in the tree, depth first; buttons count too, since they are
     * TextViews.
     */
    private fun rows(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun lock01_theChooserSwitchesFromPinToPassword() {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_PIN, "2580")
        val lock = openLock(LockManager.LOCK_TYPE_PIN)
        // The PIN screen has no password field until the chooser switches the lock type.
        assertTrue(lock.findViewById<View>(R.id.loginPassword) == null)

        lock.findViewById<View>(R.id.change_login_type).performClick()
        // The chooser appears as the most recent dialog.
        val sheet = ShadowDialog.getLatestDialog()
        // first throws if no row carries the label, which fails the test at this step.
        rows(sheet.window!!.decorView).first { it.text.toString() == lock.getString(R.string.use_password_unlock) }.performClick()
        ShadowLooper.idleMainLooper()

        signIn(lock, "Passw0rd!")
        // After the switch, the login password unlocks with the password result rather than the
        // PIN result.
        assertEquals(listOf<Any?>(LockManager.LOCK_SUCCESS_PASSWORD_MATCH), recorder.unlocked)
    }

    @Test
    fun lock09_theLoginPasswordUnlocks() {
        val lock = openLock(LockManager.LOCK_TYPE_PASSWORD)
        signIn(lock, "Passw0rd!")
        assertEquals(listOf<Any?>(LockManager.LOCK_SUCCESS_PASSWORD_MATCH), recorder.unlocked)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock09_aWrongPasswordIsRefused() {
        val lock = openLock(LockManager.LOCK_TYPE_PASSWORD)
        signIn(lock, "wrong")
        assertTrue(recorder.unlocked.isEmpty())
        assertFalse(lock.isFinishing)
        // A refusal shows as a toast and sends no success event.
        assertEquals(lock.getString(R.string.lock_password_validate_error_message), ShadowToast.getTextOfLatestToast())
    }
}
