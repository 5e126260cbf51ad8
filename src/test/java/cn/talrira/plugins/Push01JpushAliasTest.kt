package cn.talrira.plugins

import android.app.Activity
import android.content.Context
import cn.jiguang.event.JpushEvents
import cn.jiguang.utls.TagAliasOperatorHelper
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginContext
import com.talrira.im.ui.home.BootedSignIn
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** When JPush confirms the alias, the booted app registers the device with the server for JPush pushes; the reply reaches both registering callers. */
@RunWith(RobolectricTestRunner::class)
class Push01JpushAliasTest {
    @Test
    fun push01_aConfirmedAliasRegistersTheDeviceForJpush() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val bean = TagAliasOperatorHelper.TagAliasBean().apply { action = 2; alias = "im_u1001"; isAliasAction = true }
            EventBus.getDefault().post(JpushEvents.TagAliasSuccessEvent(1, bean))

            BootedSignIn.waitFor { backend.push.registration("u1001") != null }
            val registration = backend.push.registration("u1001")!!
            assertEquals("JIGUANG", registration.get("pushType").asString)
            assertEquals("im_u1001", registration.get("pushToken").asString)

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
