package com.talrira.im.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talrira.feature.filemanager.ui.FileManagerActivity
import com.talrira.feature.filemanager.ui.YunPanActivity
import com.talrira.feature.personal.R
import com.talrira.feature.personal.ui.LanguageSettingActivity
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Per01TabMoreTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per01_settingsTabEntriesOpenFilesCloudDiskAndLanguage() {
        BackendEnv.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TabMoreFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val view = tab.requireView()

        fun opened(entry: Int): String? {
            view.findViewById<View>(entry).performClick()
            return shadowOf(host).nextStartedActivity?.component?.className
        }
        assertEquals(FileManagerActivity::class.java.name, opened(R.id.my_files))
        assertEquals(YunPanActivity::class.java.name, opened(R.id.my_yunpan))
        assertEquals(LanguageSettingActivity::class.java.name, opened(R.id.more_language))
    }
}
