/*
 * Tests the settings tab opened through the shared SettingsTab helper. Its entries start the
 * files, cloud disk, language and scan screens, and its call reminder switch stops and restarts
 * the call listener service. It also shows the department and work status from the server. Each
 * test opens the tab itself, and the backend it uses is closed after every test.
 */
package com.talrira.im.ui.home

import android.Manifest
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.talrira.feature.calldialog.PhoneListenService
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity2
import com.talrira.feature.filemanager.ui.FileManagerActivity
import com.talrira.feature.filemanager.ui.YunPanActivity
import com.talrira.feature.personal.R
import com.talrira.feature.personal.ui.LanguageSettingActivity
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.utils.UserInfoManager
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per01TabMoreTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per01_settingsTabEntriesOpenFilesCloudDiskLanguageAndScan() {
        // The server turns the settings tab's scan entry on.
        val view = SettingsTab.open { it.getAsJsonObject("function_list").addProperty("scan_qrcode_more", true) }.requireView()

        // Clicks one entry and returns the class name of the next activity the main screen
        // started, or null if none. Each call takes one start off the queue, so the order of the
        // calls below matters.
        fun opened(entry: Int): String? {
            view.findViewById<View>(entry).performClick()
            return shadowOf(SettingsTab.main.get()).nextStartedActivity?.component?.className
        }
        assertEquals(FileManagerActivity::class.java.name, opened(R.id.my_files))
        assertEquals(YunPanActivity::class.java.name, opened(R.id.my_yunpan))
        assertEquals(LanguageSettingActivity::class.java.name, opened(R.id.more_language))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_more_scan).visibility)
        // The user has let the app use the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The camera permission is granted just before this, so the click reaches the capture
        // screen.
        assertEquals(CustomCaptureActivity2::class.java.name, opened(R.id.tv_more_scan))
    }

    @Test
    fun per01_callReminderSwitchStopsAndStartsTheListener() {
        val view = SettingsTab.open().requireView()
        val app = RuntimeEnvironment.getApplication()
        val switch = view.findViewById<CheckBox>(R.id.more_call_remind_checkbox)
        // The app's start runs the incoming-call listener, so the switch shows on.
        assertTrue(switch.isChecked)

        // The first click turns the switch off, which stops the listener service.
        view.findViewById<View>(R.id.call_remind).performClick()
        assertEquals(PhoneListenService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)

        // Clears the record of started services, so the start read below can only come from what
        // follows.
        shadowOf(app).clearStartedServices()
        view.findViewById<View>(R.id.call_remind).performClick()
        assertTrue(switch.isChecked)
        // The user leaves the settings tab: the listener runs on.
        SettingsTab.back()
        assertEquals(PhoneListenService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        // The earlier stop was already read at the first click, so a null here means no further
        // stop happened.
        assertNull(shadowOf(app).nextStoppedService)
    }

    @Test
    fun main05_settingsTabShowsTheServersDepartmentAndTheWorkStatus() {
        val tab = SettingsTab.open()
        // What the splash does on a signed-in start: the user's details from the server.
        SplashConext.instance.refreshUserInfo()
        // Polls until the refreshed user details carry a department name, so the tab has data to
        // show when it is shown again.
        BackendEnv.waitFor { UserInfoManager.currentUserInfo.departmentName != null }
        SettingsTab.back()

        val view = tab.requireView()
        assertEquals("综合办公室", view.findViewById<TextView>(R.id.department).text.toString())
        assertEquals("愉快工作中", view.findViewById<TextView>(R.id.personal_work_status_text).text.toString())
        assertEquals(tab.getString(R.string.more_account_title), view.findViewById<TextView>(R.id.acount_security).text.toString())
    }
}
