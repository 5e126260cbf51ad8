package com.talrira.im.ui.home

import android.widget.TextView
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Per01TabMoreTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per01_settingsTabEntriesOpenFilesCloudDiskAndLanguage() {
        val view = SettingsTab.open().requireView()

        fun opened(entry: Int): String? {
            view.findViewById<android.view.View>(entry).performClick()
            return shadowOf(SettingsTab.main.get()).nextStartedActivity?.component?.className
        }
        assertEquals(FileManagerActivity::class.java.name, opened(R.id.my_files))
        assertEquals(YunPanActivity::class.java.name, opened(R.id.my_yunpan))
        assertEquals(LanguageSettingActivity::class.java.name, opened(R.id.more_language))
    }

    @Test
    fun main05_settingsTabShowsTheServersDepartmentAndTheWorkStatus() {
        val tab = SettingsTab.open()
        // What the splash does on a signed-in start: the user's details from the server.
        SplashConext.instance.refreshUserInfo()
        BackendEnv.waitFor { UserInfoManager.currentUserInfo.departmentName != null }
        SettingsTab.back()

        val view = tab.requireView()
        assertEquals("综合办公室", view.findViewById<TextView>(R.id.department).text.toString())
        assertEquals("愉快工作中", view.findViewById<TextView>(R.id.personal_work_status_text).text.toString())
        assertEquals(tab.getString(R.string.more_account_title), view.findViewById<TextView>(R.id.acount_security).text.toString())
    }
}
