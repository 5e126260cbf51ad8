/*
 * Starts a backend, signs in and grants READ_PHONE_STATE before MainActivity2 is built, then waits
 * until the backend has an event log for u1001. Exactly one log is expected, and it has to mention
 * appLaunch and the user id.
 */
package cn.talrira.im.appevent.plugin

import android.Manifest
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's creation records an app-launch event and uploads the event log. */
@RunWith(RobolectricTestRunner::class)
class Push06AppEventReportTest {
    @Test
    fun push06_theLaunchEventIsRecordedAndUploaded() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            // Granted before the activity is created.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            Robolectric.buildActivity(MainActivity2::class.java).setup()

            // Polls the backend, since the upload completes only some time after setup returns.
            BootedSignIn.waitFor { backend.push.eventLogs("u1001").isNotEmpty() }
            // single() fails if the launch produced no log or more than one.
            val log = backend.push.eventLogs("u1001").single()
            // The log itself is the failure message, so a mismatch shows what was uploaded.
            assertTrue(log, log.contains("appLaunch") && log.contains("u1001"))
        }
    }
}
