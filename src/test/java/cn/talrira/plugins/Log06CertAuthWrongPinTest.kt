/*
 * Signs in with a password while the same user already holds a certificate under another PIN, and
 * checks that the sign-in stops. The test subscribes itself to the default EventBus to collect
 * logout events, submits the login, and waits until one arrives. It then checks that the held
 * certificate still opens with its own PIN, that the login activity neither finishes nor starts
 * another screen, and that the app is not logged in. Teardown unregisters from the bus and closes
 * the backend, so the backend must have been assigned.
 */
package cn.talrira.plugins

import com.koal.ca.KoalCertStore
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.utils.AppUtils
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A held certificate the password does not open stops the sign-in: the app logs out and stays on the login screen. */
@RunWith(RobolectricTestRunner::class)
class Log06CertAuthWrongPinTest {
    private lateinit var backend: BackendServer
    private val logouts = mutableListOf<EventManager.OnLogout>()
    @Subscribe fun on(e: EventManager.OnLogout) { logouts += e }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        backend.close()
    }

    @Test
    fun log06_certificateNotOpenedByPasswordStopsSignIn() {
        backend = CertAuthEnv.start()
        val held = KoalCertStore.issue("zhangsan", "Old-PIN-1")
        // Registering after the backend and certificate exist but before the submit means every
        // logout raised by this sign-in is collected.
        EventBus.getDefault().register(this)

        val login = CertAuthEnv.submit("zhangsan", "Passw0rd!")
        BootedSignIn.waitFor { logouts.isNotEmpty() }

        // Exactly one logout is expected, so a duplicate event also fails the test.
        assertEquals(1, logouts.size)
        // Verifying with the old PIN still returns the same serial, so the failed sign-in left the
        // held certificate as it was.
        assertEquals(held.serial, KoalCertStore.verifyPin("zhangsan", "Old-PIN-1").serial)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(AppUtils.isLogged())
    }
}
