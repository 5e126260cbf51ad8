/*
 * Covers three sign-in paths on LoginActivity. The first is a custom-scheme URL carrying autologin
 * and credentials, which signs in with no tap. The second is the third-party sign-in app's
 * session, used through the login screen's third-party button in a build with that login enabled.
 * The third is the encode and decode pair for an extra token, which must keep a colon in the
 * password and the extra map. The two screen tests start their own backend and close it at the
 * end.
 */
package com.talrira.feature.login

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import cn.talrira.business.thirdlogin.ThirdAppLoginService
import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.thirdlogin.sdk.ThirdLoginApp
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import com.talrira.testenv.ChosenBuild
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log04SchemeLoginTest {

    @Test
    fun log04_schemeUrlWithCredentialsSignsInWithoutATap() {
        val backend = LoginTestEnv.start()
        // Another app opens the login screen by the app's URL with autologin and the credentials.
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("appportal://login?autologin=true&logintype=usernamePwd&username=lisi&password=Secret-42"))
        val app = RuntimeEnvironment.getApplication()
        // The manifest must route this view intent to LoginActivity.
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // setup alone runs the autologin, so the test only waits for the screen to finish.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        LoginTestEnv.waitFor { login.isFinishing }

        assertEquals("u1002", AppUtils.getUser().userId)
        assertEquals(1, backend.sessionCount())
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        backend.close()
    }

    object ThirdLoginBuild {
        @JvmField val thirdLoginEnable = "true"
        @JvmField val thirdLoginType = ThirdAppLoginService.TYPE
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun log04_theThirdPartyAppsTokenSignsIn() {
        // The app starts in a build with the third-party login on (its start registers the sign-in app's service).
        ChosenBuild.beforeStart = ThirdLoginBuild::class.java
        // Started after beforeStart is set, so the build choice applies.
        val backend = LoginTestEnv.start()
        // The user is signed in on the third-party sign-in app.
        ThirdLoginApp.get().signIn("lisi", "Secret-42")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.findViewById<TextView>(R.id.login_third_login_submit)
        // The button label is formatted with the provider name shown as "第三方".
        assertEquals(login.getString(R.string.login_third_login_submit, "第三方"), button.text.toString())
        button.performClick()
        // Sign-in via the third-party token also ends with the screen finishing.
        LoginTestEnv.waitFor { login.isFinishing }

        assertEquals("u1002", AppUtils.getUser().userId)
        assertEquals(1, backend.sessionCount())
        backend.close()
    }

    @Test
    fun log04_extraTokenKeepsAColonInThePassword() {
        // Example: the password "Se:cret-42" contains a colon, and decoding must return it whole
        // with the extra map {"k": "v"} intact.
        val token = ThirdLoginManager.encodeExtraToken("lisi", "Se:cret-42", hashMapOf("k" to "v"))
        val credential = ThirdLoginManager.decodeToken(token)!!

        assertEquals("Se:cret-42", credential.password)
        assertEquals(hashMapOf("k" to "v"), credential.extra)
    }
}
