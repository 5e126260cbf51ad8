/*
 * Signs in with the remember-password box ticked, opens the main screen's settings tab and taps
 * logout, then checks that the session is gone and the stored password is cleared. It opens the
 * LockActivity started after logout and types the password again. The test then expects a new
 * session and a start of MainActivity2. Queued intents are read with generateSequence, which
 * drains Robolectric's queue until it returns null.
 */
package com.talrira.feature.login

import android.view.View
import android.widget.EditText
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.personal.R
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import android.widget.CheckBox
import com.mivinia.call.AddressBookSyncManager
import cn.talrira.im.ui.home.TabMoreFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class Log13LogoutTest {

    @Test
    fun log13_logoutFromSettingsEndsTheSessionAndSigningInAgainOpensTheMainScreen() {
        // The user signs in on the sign-in screen with the password remembered, then opens the settings tab.
        val backend = LoginTestEnv.start()
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(com.talrira.feature.login.R.id.user_name).setText("zhangsan")
        login.findViewById<EditText>(com.talrira.feature.login.R.id.password).setText("Passw0rd!")
        // Remember-password is ticked so the password is stored; the assertion below checks it.
        login.findViewById<CheckBox>(com.talrira.feature.login.R.id.login_remember_pwd).isChecked = true
        login.findViewById<View>(com.talrira.feature.login.R.id.submit).performClick()
        LoginTestEnv.waitFor { login.isFinishing }
        assertEquals(1, backend.sessionCount())
        assertEquals("Passw0rd!", AppUtils.getUser().password)
        // Built from the intent the login screen started, which is the next one in its queue.
        val main = Robolectric.buildActivity(MainActivity2::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Waits up to 30_000 for the address book sync to end before the tab is opened.
        LoginTestEnv.waitFor(30_000) { !AddressBookSyncManager.instance().isSyncing }
        val tab = main.mFragment.first { it is TabMoreFragment2 }
        // Jumps to the settings tab without smooth scroll; idling the main looper lets the
        // fragment's view be created and shown.
        main.mViewPager!!.setCurrentItem(main.mFragment.indexOf(tab), false)
        ShadowLooper.idleMainLooper()

        // isShown is asserted first, so a click on a hidden button cannot pass unnoticed.
        tab.requireView().findViewById<View>(R.id.logout).apply { assertTrue(isShown) }.performClick()
        LoginTestEnv.waitFor { !AppUtils.isLogged() }
        assertEquals(0, backend.sessionCount())
        // Logout clears the remembered password to an empty string.
        assertEquals("", AppUtils.getUser().password)
        assertTrue(LoginActivity2.isJustLogout())

        // The shipped build's sign-in again screen opens, and the user signs in on it.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == LockActivity::class.java.name }
        val lock = Robolectric.buildActivity(LockActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // Only the password is typed on this screen.
        lock.findViewById<EditText>(com.talrira.feature.newlock.R.id.loginPassword).setText("Passw0rd!")
        lock.findViewById<View>(com.talrira.feature.newlock.R.id.loginBtn).performClick()
        LoginTestEnv.waitFor { AppUtils.isLogged() && lock.isFinishing }
        assertEquals(1, backend.sessionCount())
        // Collects every start queued on the application or the lock screen, taking the
        // application's first at each step until both are empty.
        val next = generateSequence { shadowOf(app).nextStartedActivity ?: shadowOf(lock).nextStartedActivity }.toList()
        // The failure message lists the class names that were started.
        assertTrue(next.map { it.component?.className }.toString(), next.any { it.component?.className == MainActivity2::class.java.name })
        backend.close()
    }
}
