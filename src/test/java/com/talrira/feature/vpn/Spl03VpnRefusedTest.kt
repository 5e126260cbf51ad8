/*
 * Checks the VPN failure path on the main screen. The gateway account is registered with a
 * password that differs from the one in VpnBuild, so the login is refused. One backend, started
 * before the app boots, serves the whole class and is closed after all tests. After sign-in, the
 * main screen asks for VPN consent. The connection attempt runs only after the test returns
 * RESULT_OK, and the refusal then shows the retry dialog and an offline toast.
 */
package com.talrira.feature.vpn

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import cn.sslvpn.sdk.SslVpnClient
import com.talrira.backend.BackendServer
import com.talrira.im.BuildConfig
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A VPN build whose gateway refuses the build's account: the main screen's VPN check shows the retry dialog. */
@RunWith(RobolectricTestRunner::class)
class Spl03VpnRefusedTest {
    /** The build values of a VPN build (AppUtils reads the build's flags from this class). */
    object VpnBuild {
        @JvmField val useVPN = "true"
        @JvmField val useVPN_Address = "127.0.0.1:4434"
        @JvmField val useVPN_UserName = "vpn-lisi"
        @JvmField val useVPN_Password = "old-password"
        @JvmField val useLogin = BuildConfig.useLogin
        @JvmField val VERSION_NAME = BuildConfig.VERSION_NAME
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    @Test
    fun spl03_aRefusedVpnLoginShowsTheRetryDialog() {
        // The gateway expects new-password while the build carries old-password; this mismatch is
        // what makes the login fail.
        SslVpnClient.registerAccount("127.0.0.1:4434", "vpn-lisi", "new-password")
        AppUtils.init(RuntimeEnvironment.getApplication(), VpnBuild::class.java)
        BootedSignIn.signIn(backend)

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        var consent: Intent? = null
        BootedSignIn.waitFor { consent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; consent != null }
        // With no dialog shown before consent, the retry dialog can only come from the connection
        // attempt that follows the consent result.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null)
        BootedSignIn.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(com.talrira.feature.splash.R.string.splash_vpn_retry_tip_title), shadowOf(dialog).title)
        assertTrue(ShadowToast.showedToast("VPN offline"))
        assertFalse(SslVpnClient.getInstance().isConnected)
    }
}
