package com.talrira.feature.vpn

import android.app.Activity
import android.content.Intent
import cn.sslvpn.sdk.SslVpnClient
import cn.talrira.plugins.VPNPlugin
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.BuildConfig
import com.talrira.im.ui.SplashActivity
import com.talrira.im.ui.WelcomeActivity
import com.talrira.im.ui.home.BootedSignIn.waitFor
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A VPN build: the splash connects the corporate VPN with the build's account, then goes on to the next screen. */
@RunWith(RobolectricTestRunner::class)
class Spl03VpnConnectTest {
    /** The build values a VPN build carries (AppUtils reads the build's flags from this class). */
    object VpnBuild {
        @JvmField val useVPN = "true"
        @JvmField val useVPN_Address = "127.0.0.1:4433"
        @JvmField val useVPN_UserName = "vpn-zhangsan"
        @JvmField val useVPN_Password = "Vpn-Pass-1"
        @JvmField val useWelcome = BuildConfig.useWelcome
        @JvmField val useLogin = BuildConfig.useLogin
        @JvmField val VERSION_NAME = BuildConfig.VERSION_NAME
    }

    @Test
    fun spl03_theSplashConnectsTheVpnThenGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(BusinessContext.mVPNProvider is VPNPlugin)
        SslVpnClient.registerAccount("127.0.0.1:4433", "vpn-zhangsan", "Vpn-Pass-1")
        BackendServer.start().use { backend ->
            AppUtils.init(app, VpnBuild::class.java)
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            // The signature check refuses this build; the test begins behind it, where the
            // permission step hands on.
            splash.afterEnsurePermissions()

            // The system asks once to allow the app's VPN connection; the user allows it.
            var consent: Intent? = null
            waitFor { consent = shadowOf(app).nextStartedActivity; consent != null }
            assertFalse(SslVpnClient.getInstance().isConnected)
            shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null)

            var next: Intent? = null
            waitFor { next = shadowOf(app).nextStartedActivity; next != null }
            assertTrue(SslVpnClient.getInstance().isConnected)
            assertEquals("vpn-zhangsan", SslVpnClient.getInstance().user)
            assertTrue(ShadowToast.showedToast("VPN online"))
            assertEquals(WelcomeActivity::class.java.name, next!!.component!!.className)
        }
    }
}
