/*
 * Checks the lock screen left after a logout, where the user signs in again against the local
 * backend by password, SMS code or a third-party app. loggedOutLock chooses the build, starts the
 * backend with a seed change, signs in, logs out through the personal settings, and builds the
 * lock screen from the last LockActivity start it finds. Server replies arrive on other threads,
 * so the tests wait with LoginTestEnv.waitFor. They then check the login state, the backend's
 * session count and whether the screen finished. One test opens the password lock without a logout
 * to check that the field starts empty, and another follows the forgotten-password link.
 */
package com.talrira.feature.newlock.relogin

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.talrira.business.thirdlogin.ThirdAppLoginService
import cn.thirdlogin.sdk.ThirdLoginApp
import com.google.gson.JsonObject
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginTestEnv
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.ui.FindBackPasswordVariantActivity
import com.talrira.im.utils.AppUtils
import com.talrira.testenv.ChosenBuild
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/** The log-in-again lock screen a logout leaves: password or SMS-code sign-in against the server, and its links. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Lock07And08ReloginTest {

    /** A build with the app lock on (useLock); the real build has it off. */
    object LockBuild {
        @JvmField val useLock = "true"
    }

    /** A build with the app lock and the third-party login on (type: the third-party sign-in app). */
    object ThirdLoginBuild {
        @JvmField val useLock = "true"
        @JvmField val thirdLoginEnable = "true"
        /**
         * The type names the third-party sign-in service used by this build.
         */
        @JvmField val thirdLoginType = ThirdAppLoginService.TYPE
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by each test, directly or through loggedOutLock; tearDown reads it, so every test must
     * assign it.
     */
    private lateinit var backend: BackendServer

    @After
    fun tearDown() = backend.close()

    /** Starts the app in [build], signs in, logs out from settings and opens the lock screen the logout starts. */
    private fun loggedOutLock(build: Class<*> = LockBuild::class.java, configure: (JsonObject) -> Unit = {}): LockActivity {
        ChosenBuild.beforeStart = build
        // configure edits the seed JSON before the backend reads it, as the SMS and
        // forgotten-password tests do.
        backend = LoginTestEnv.start(configure = configure)
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        PersonalContext.instance.doLoginOut(app)
        // Waits until the stored login is gone before reading what the logout started.
        LoginTestEnv.waitFor { !AppUtils.isLogged() }
        // Drains all queued starts and keeps the last lock screen one; last throws if none was
        // queued.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .last { it.component?.className == LockActivity::class.java.name }
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return lock
    }

    private fun signInAgain(lock: LockActivity, password: String) {
        lock.findViewById<EditText>(R.id.loginPassword).setText(password)
        // No idling here, because the sign-in goes to the server and callers wait for its result.
        lock.findViewById<View>(R.id.loginBtn).performClick()
    }

    @Test
    fun lock07_theLoginPasswordSignsInAgain() {
        val lock = loggedOutLock()
        signInAgain(lock, "Passw0rd!")
        LoginTestEnv.waitFor { AppUtils.isLogged() && lock.isFinishing }

        assertTrue(AppUtils.isLogged())
        assertEquals("zhangsan", AppUtils.getUser().userName)
        // One session on the server after signing in again.
        assertEquals(1, backend.sessionCount())
        assertTrue(lock.isFinishing)
    }

    private fun rows(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun lock07_anSmsCodeToTheUsersPhoneSignsInAgain() {
        val lock = loggedOutLock { seed ->
            seed.getAsJsonObject("config").getAsJsonObject("function_list").addProperty("login_module", "usernamePwd,mobileCode")
        }
        lock.findViewById<View>(R.id.change_login_type).performClick()
        // The chooser is the latest dialog, and its rows are found by their text.
        rows(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { it.text.toString() == lock.getString(R.string.use_phonecheck_login) }.performClick()
        ShadowLooper.idleMainLooper()

        lock.findViewById<View>(R.id.lock_tv_get_smscode).performClick()
        // Waits until the backend has issued a code for the seeded user's phone.
        LoginTestEnv.waitFor { backend.smsCode("13800000001") != null }
        // The code goes into the same password field and is sent with the same button.
        signInAgain(lock, backend.smsCode("13800000001")!!)
        LoginTestEnv.waitFor { AppUtils.isLogged() && lock.isFinishing }

        assertTrue(AppUtils.isLogged())
        assertEquals(1, backend.sessionCount())
        // The code is gone from the backend once it has been used.
        assertNull(backend.smsCode("13800000001"))
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock07_theThirdPartyAppSignsInAgain() {
        // The third-party app is signed in before the build starts, so its user is ready when the
        // lock asks for it.
        ThirdLoginApp.get().signIn("zhangsan", "Passw0rd!")
        // The app starts in a build with the third-party login on (its start registers the sign-in app's service).
        val lock = loggedOutLock(ThirdLoginBuild::class.java)
        val button = lock.findViewById<TextView>(R.id.loginBtn)
        // The button label is the formatted third-party string rather than the password sign-in
        // label.
        assertEquals(lock.getString(R.string.lock_third_login_submit, "第三方"), button.text.toString())
        button.performClick()
        LoginTestEnv.waitFor { AppUtils.isLogged() && lock.isFinishing }

        assertEquals("zhangsan", AppUtils.getUser().userName)
        assertEquals(1, backend.sessionCount())
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lock07_aWrongPasswordIsRefused() {
        val lock = loggedOutLock()
        signInAgain(lock, "Wr0ngPassword")
        // The refusal appears as a toast, so the wait ends on the first toast shown.
        LoginTestEnv.waitFor { ShadowToast.shownToastCount() > 0 }

        assertFalse(AppUtils.isLogged())
        // No session is opened for a refused password.
        assertEquals(0, backend.sessionCount())
        assertFalse(lock.isFinishing)
    }

    @Test
    fun lock09_theUnlockScreenDoesNotFillInTheRememberedPassword() {
        // Signed in with the password remembered (the seed's default), then the app lock asks for it.
        ChosenBuild.beforeStart = LockBuild::class.java
        backend = LoginTestEnv.start()
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // Asks for the password lock while still signed in, without a logout.
        LockManager.instance.doUnLock(LockManager.LOCK_TYPE_PASSWORD)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .last { it.component?.className == LockActivity::class.java.name }
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        // The field is empty even though the password was remembered at sign-in.
        assertEquals("", lock.findViewById<EditText>(R.id.loginPassword).text.toString())
    }

    @Test
    fun lock08_forgotPasswordOpensTheRecoveryScreen() {
        val lock = loggedOutLock { seed ->
            seed.getAsJsonObject("config").getAsJsonObject("function_list").addProperty("forget_password", true)
        }
        val forgot = lock.findViewById<View>(R.id.findback_password)
        assertEquals(View.VISIBLE, forgot.visibility)
        forgot.performClick()

        // The start may be recorded on the activity's shadow or on the application's, so both are
        // tried.
        val started = shadowOf(lock).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(FindBackPasswordVariantActivity::class.java.name, started.component?.className)
    }
}
