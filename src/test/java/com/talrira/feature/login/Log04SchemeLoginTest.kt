package com.talrira.feature.login

import android.content.Intent
import android.net.Uri
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Log04SchemeLoginTest {

    @Test
    fun log04_schemeUrlWithCredentialsSignsInWithoutATap() {
        val backend = LoginTestEnv.start()
        // Another app opens the login screen by the app's URL with autologin and the credentials.
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("appportal://login?autologin=true&logintype=usernamePwd&username=lisi&password=Secret-42"))
        val app = RuntimeEnvironment.getApplication()
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        LoginTestEnv.waitFor { login.isFinishing }

        assertEquals("u1002", AppUtils.getUser().userId)
        assertEquals(1, backend.sessionCount())
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        backend.close()
    }
}
