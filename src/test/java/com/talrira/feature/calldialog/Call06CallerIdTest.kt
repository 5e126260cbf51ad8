/*
 * Checks the caller-ID overlay shown when a known colleague rings. Each test syncs the signed-in
 * user's address book from a backend that the instance starts. It creates PhoneListenService and
 * then simulates the phone-state broadcast by calling the matching registered receivers directly.
 * overlays() reads the views added to the shadowed WindowManager. After each test, an idle-state
 * broadcast is sent first and the backend is closed after it.
 */
package com.talrira.feature.calldialog

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.TextView
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.services.UserSyncIntentService
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.ui.home.BootedSignIn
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

@RunWith(RobolectricTestRunner::class)
class Call06CallerIdTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // The phone state broadcast, handed to the receivers registered for it as the system would.
    private fun broadcast(intent: Intent) {
        // Only receivers whose filter lists the intent's action get it, and each onReceive runs
        // synchronously on the test thread.
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(intent.action) }
            .forEach { it.broadcastReceiver.onReceive(app, intent) }
        // Idling afterwards runs any work the receivers posted, such as adding the overlay.
        ShadowLooper.idleMainLooper()
    }

    private fun ring(number: String) {
        broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
    }

    private fun overlays() =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    /**
     * Started in the field initializer, so every test instance gets its own server, which hangUp
     * closes.
     */
    private val backend = BackendServer.start()

    @After
    fun hangUp() {
        // The idle state is delivered before the backend closes, so whatever handles the call end
        // still has its server.
        broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        backend.close()
    }

    /** The signed-in user's address book, as the contacts screen syncs it from the server. */
    private fun addressBook() {
        BootedSignIn.signIn(backend)
        UserSyncIntentService.start(app)
        // The sync is done only when the manager reports idle and the ringing number is
        // searchable; either alone could pass too early.
        BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing && BusinessContext.contact.searchUsers("13800000002").isNotEmpty() }
    }

    @Test
    fun call06_ringingFromAColleagueShowsNameAndDepartment() {
        addressBook()
        // The overlay setting is fixed before the service exists, so the service sees it from its
        // first call.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(PhoneListenService::class.java).create()

        ring("13800000002")

        // single() throws unless exactly one window was added, which rules out duplicate overlays.
        val window = overlays().single()
        assertEquals("13800000002", window.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals("李四(综合办公室)", window.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun call06_withoutOverlayPermissionNothingIsShown() {
        addressBook()
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildService(PhoneListenService::class.java).create()

        ring("13800000002")

        // An empty view list shows that no window was added at all.
        assertTrue(overlays().isEmpty())
    }
}
