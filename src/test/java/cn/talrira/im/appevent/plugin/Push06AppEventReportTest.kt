package cn.talrira.im.appevent.plugin

import android.Manifest
import android.app.Activity
import com.facebook.soloader.SoLoader
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
import com.talrira.im.MyApplication2
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's creation records an app-launch event and uploads the event log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class Push06AppEventReportTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noNativeLibraries() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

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
