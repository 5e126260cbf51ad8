/*
 * Opens the settings tab against the test backend and taps into PersonalActivity. It checks that
 * the name, email, mobile and work phone fields show the seeded user's values, then that the tab
 * shows the department after going back.
 */
package com.talrira.feature.personal.ui

import android.widget.TextView
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per02PersonalTest {
    /**
     * Closes the shared backend after each test, so the next test starts from a fresh one.
     */
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per02_profileShowsTheServersDetailsOfTheUser() {
        val tab = SettingsTab.open()
        val screen = SettingsTab.tap<PersonalActivity>(R.id.departmentView)
        // The fields are filled only after a server reply, so an empty name means the reply has
        // not arrived.
        BackendEnv.waitFor { screen.binding.name.text.isNotEmpty() }

        assertEquals("张三", screen.binding.name.text.toString())
        assertEquals("zhangsan@example.com", screen.binding.email.text.toString())
        assertEquals("13800000001", screen.binding.mobilephone.text.toString())
        assertEquals("010-60000001", screen.binding.workphone.text.toString())
        SettingsTab.back()
        assertEquals("综合办公室", tab.requireView().findViewById<TextView>(R.id.department).text.toString())
    }
}
