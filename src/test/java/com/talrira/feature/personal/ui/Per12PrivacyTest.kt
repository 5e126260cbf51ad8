/*
 * Checks that choosing the only-my-department privacy option is kept and shown again when the
 * screen is reopened. The helper open builds the privacy screen from an intent and waits until one
 * of the two option marks is visible, since that marks the loaded setting. The test builds both
 * screens from the same intent captured from the settings tab.
 */
package com.talrira.feature.personal.ui

import android.content.Intent
import android.view.View
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per12PrivacyTest {
    @After fun stop() = BackendEnv.backend.close()

    private fun open(intent: Intent): PrivacyActivity {
        val screen = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        // Waiting for either mark lets the helper work whichever option the backend returns.
        BackendEnv.waitFor { listOf(R.id.AllUser, R.id.OnlyDepartment).any { screen.findViewById<View>(it).visibility == View.VISIBLE } }
        return screen
    }

    @Test
    fun per12_onlyMyDepartmentIsSavedAndShownOnReopen() {
        SettingsTab.open()
        SettingsTab.tab.requireView().findViewById<View>(R.id.privacy).performClick()
        // The intent the privacy row started is kept and reused below, so both screens get the
        // same extras.
        val intent = shadowOf(SettingsTab.main.get()).nextStartedActivity
        val screen = open(intent)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.AllUser).visibility)

        screen.findViewById<View>(R.id.OnlyDepartmentRl).performClick()
        // Waits until the department mark shows before reopening, so the second screen is built
        // after the click has been handled.
        BackendEnv.waitFor { screen.findViewById<View>(R.id.OnlyDepartment).visibility == View.VISIBLE }

        val reopened = open(intent)
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.OnlyDepartment).visibility)
        assertEquals(View.GONE, reopened.findViewById<View>(R.id.AllUser).visibility)
    }
}
