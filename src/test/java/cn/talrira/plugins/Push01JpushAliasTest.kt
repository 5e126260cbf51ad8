package cn.talrira.plugins

import android.app.Activity
import android.content.Context
import com.talrira.backend.BackendServer
import com.talrira.cycle.ActivityCycleManager
import com.talrira.im.ui.home.MainBaseActivity
import com.talrira.util.DeviceHelper
import com.talrira.feature.login.LoginContext
import com.talrira.im.ui.home.BootedSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** When the main screen opens, the booted app has JPush set the device's alias; once JPush confirms it, the device is registered with the server for JPush pushes; the reply reaches both registering callers. */
@RunWith(RobolectricTestRunner::class)
class Push01JpushAliasTest {
    @Test
    fun push01_aConfirmedAliasRegistersTheDeviceForJpush() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val main = Robolectric.buildActivity(Activity::class.java).get()
            ActivityCycleManager.onCreate(MainBaseActivity.CYCLE_GROUP, main, null)

            BootedSignIn.waitFor { backend.push.registration("u1001") != null }
            val registration = backend.push.registration("u1001")!!
            assertEquals("JIGUANG", registration.get("pushType").asString)
            assertEquals(DeviceHelper.getDeviceID(main.application), registration.get("pushToken").asString)

            // The login screen's first-launch registration reads the same reply as the app configuration.
            val login = Robolectric.buildActivity(Activity::class.java).setup().get()
            val pref = login.getSharedPreferences("app_info", Context.MODE_PRIVATE)
            pref.edit().putBoolean("isFirstLaunch", true).commit()
            LoginContext.instance!!.onPreLogin(login)
            BootedSignIn.waitFor { !pref.getBoolean("isFirstLaunch", true) }
            assertFalse(pref.getBoolean("isFirstLaunch", true))
        }
    }
}
