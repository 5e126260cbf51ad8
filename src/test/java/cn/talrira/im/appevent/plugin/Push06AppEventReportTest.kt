package cn.talrira.im.appevent.plugin

import android.Manifest
import android.app.Activity
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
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
            signInZhangsan(backend)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            val main = Robolectric.buildActivity(Activity::class.java).setup().get()

            AppEventMainActivityCycle().onCreate(main, null)
            waitUntil("the event log upload") { backend.push.eventLogs("u1001").isNotEmpty() }
            val log = backend.push.eventLogs("u1001").single()
            assertTrue(log, log.contains("appLaunch") && log.contains("u1001"))
        }
    }
}
