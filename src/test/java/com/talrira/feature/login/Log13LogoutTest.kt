package com.talrira.feature.login

import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.personal.PersonalContext
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log13LogoutTest {

    @Test
    fun log13_logoutEndsTheServerSessionClearsTheTokenAndReturnsToLogin() {
        val backend = LoginTestEnv.start()
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        assertEquals(1, backend.sessionCount())
        val app = RuntimeEnvironment.getApplication()

        // Settings' logout.
        PersonalContext.instance.doLoginOut(app)
        LoginTestEnv.waitFor { !AppUtils.isLogged() }

        assertEquals(0, backend.sessionCount())
        assertFalse(AppUtils.isLogged())
        assertEquals("", AppUtils.getUser().password)
        assertTrue(LoginActivity2.isJustLogout())
        // Back to sign-in: the lock module's log-in-again screen.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == LockActivity::class.java.name && it.getBooleanExtra("isLoginOut", false) })
        backend.close()
    }
}
