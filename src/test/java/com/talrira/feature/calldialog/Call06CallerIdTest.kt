package com.talrira.feature.calldialog

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.TextView
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactProvider
import com.talrira.common.preference.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Call06CallerIdTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // The phone state broadcast, handed to the receivers registered for it as the system would.
    private fun broadcast(intent: Intent) {
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(intent.action) }
            .forEach { it.broadcastReceiver.onReceive(app, intent) }
        ShadowLooper.idleMainLooper()
    }

    private fun ring(number: String) {
        broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
    }

    private fun overlays() =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    @After
    fun hangUp() {
        broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
    }

    private fun addressBook() {
        PreferenceHelper.init(app)
        BusinessContext.contact = Proxy.newProxyInstance(
            IContactProvider::class.java.classLoader, arrayOf(IContactProvider::class.java)
        ) { _, m, args ->
            if (m.name == "searchUsers" && args[0] == "13800000002")
                listOf(IContactProvider.UserInfo("u2", "bob", "Bob", null, null, null, "研发部"))
            else if (m.name == "searchUsers") emptyList<IContactProvider.UserInfo>()
            else throw AssertionError("unexpected ${m.name}")
        } as IContactProvider
    }

    @Test
    fun call06_ringingFromAColleagueShowsNameAndDepartment() {
        addressBook()
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(PhoneListenService::class.java).create()

        ring("13800000002")

        val window = overlays().single()
        assertEquals("13800000002", window.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals("Bob(研发部", window.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun call06_withoutOverlayPermissionNothingIsShown() {
        addressBook()
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildService(PhoneListenService::class.java).create()

        ring("13800000002")

        assertTrue(overlays().isEmpty())
    }
}
