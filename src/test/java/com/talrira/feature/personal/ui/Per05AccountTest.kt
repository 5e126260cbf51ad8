/*
 * Exercises AccountActivity against the test backend. The @Before step opens the settings tab,
 * taps into the account screen and stores it for the tests, and open() clicks an entry there and
 * returns the intent it started. The hub test checks each entry's target class. The other two
 * tests follow into the login-history and device screens, where each action is checked against the
 * backend's records.
 */
package com.talrira.feature.personal.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

/** The account and security hub and the screens it opens: login history, devices. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per05AccountTest {
    /**
     * Set before each test; the helpers and tests read it.
     */
    private lateinit var account: AccountActivity

    @Before fun start() {
        SettingsTab.open()
        account = SettingsTab.tap(R.id.acount_security)
    }

    @After fun stop() = BackendEnv.backend.close()

    /**
     * entry is a view id on the account screen; the returned intent is the one the shadow recorded
     * for the click.
     */
    private fun open(entry: Int): android.content.Intent {
        account.findViewById<View>(entry).performClick()
        return shadowOf(account).nextStartedActivity
    }

    @Test
    fun per05_hubOpensPasswordLoginHistoryAndDevices() {
        // isAssignableFrom also accepts a subclass of the expected screen as the started
        // component.
        assertTrue(ChangePasswordActivity::class.java.isAssignableFrom(
            Class.forName(open(R.id.reset_password).component!!.className)))
        assertTrue(LoginLogActivity::class.java.isAssignableFrom(
            Class.forName(open(R.id.login_history).component!!.className)))
        assertTrue(DeviceManagementActivity::class.java.isAssignableFrom(
            Class.forName(open(R.id.device_manager).component!!.className)))
    }

    @Test
    fun per09_loginHistoryListsEachLoginAndShowsItsDetails() {
        // A fresh login adds an entry to the login history before the history screen is opened.
        BackendEnv.login("zhangsan", "Passw0rd!")
        val log = SettingsTab.tap<LoginLogActivity>(R.id.work_loginlog)
        val list = log.findViewById<RecyclerView>(R.id.login_log_list)
        // Polled because the list arrives only after a server reply.
        BackendEnv.waitFor { log.data.size >= 2 }
        // The list also holds the adapter's loading row while a further page is fetched.
        assertEquals(2, log.data.count { it != log.adapter.EmptyBean })

        // Both rows fit on the screen, so laying them out fetches a further page: the first row is tapped as shown.
        BackendEnv.layout(list)
        // The row is tapped after layout, so it exists as a child of the list.
        list.getChildAt(0).performClick()
        // Built from the intent the tap started, so the detail screen gets that row's extras.
        val detail = Robolectric.buildActivity(LoginDetailVariantsActivity::class.java,
            shadowOf(log).nextStartedActivity).setup().get()
        assertEquals("dev-test", detail.findViewById<TextView>(R.id.name).text.toString())
        // The date shown must be the first record's date.
        assertEquals(log.data[0].loginedDate,
            detail.findViewById<TextView>(R.id.date).text.toString())
    }

    @Test
    fun per08_deviceIsListedDisabledMarkedLostAndUnbound() {
        val intent = open(R.id.device_manager)
        // The started intent is used to build DeviceManagementVariantsActivity directly.
        val devices = Robolectric.buildActivity(DeviceManagementVariantsActivity::class.java, intent).setup().get()
        val list = devices.findViewById<RecyclerView>(R.id.device_list)
        // Zero is used while the adapter is still null.
        BackendEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)

        BackendEnv.clickRow(list, 0)
        val detail = Robolectric.buildActivity(DeviceDetailVariantsActivity::class.java,
            shadowOf(devices).nextStartedActivity).setup().get()
        val name = detail.findViewById<TextView>(R.id.name)
        BackendEnv.waitFor { name.text.isNotEmpty() }
        assertEquals("dev-test", name.text.toString())

        val disable = detail.findViewById<CheckBox>(R.id.disable_swich)
        disable.performClick()
        // Waits for any change away from ENABLE, then checks the exact value. A wrong status
        // therefore fails the assert instead of timing out.
        BackendEnv.waitFor { BackendEnv.backend.extraPaths.device(BackendEnv.userId, "dev-test")!!.get("status").asString != "ENABLE" }
        assertEquals("DISABLE", BackendEnv.backend.extraPaths.device(BackendEnv.userId, "dev-test")!!.get("status").asString)

        detail.findViewById<CheckBox>(R.id.loss_swich).performClick()
        // The lost flag is read from the backend's device record, not from the checkbox.
        BackendEnv.waitFor { BackendEnv.backend.extraPaths.device(BackendEnv.userId, "dev-test")!!.get("lost").asBoolean }
        assertTrue(BackendEnv.backend.extraPaths.device(BackendEnv.userId, "dev-test")!!.get("lost").asBoolean)

        detail.findViewById<View>(R.id.unbind).performClick()
        // Unbinding closes the detail screen.
        BackendEnv.waitFor { detail.isFinishing }
        assertTrue(detail.isFinishing)
        // After unbinding, the backend no longer has a record for the device.
        assertNull(BackendEnv.backend.extraPaths.device(BackendEnv.userId, "dev-test"))
    }
}
