/*
 * Checks that a work status chosen on its own screen shows on the settings tab. The test opens the
 * tab, reads the default status, taps into PersonalWorkStatusActivity, picks the out-of-office
 * option and goes back. The tab's same TextView must then show the new status.
 */
package cn.talrira.feature.personal.workstatus

import android.view.View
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per20WorkStatusTest {
    /**
     * Closes the backend that BackendEnv holds once each test is done.
     */
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per20_chosenWorkStatusIsShownOnTheSettingsTab() {
        val shown = SettingsTab.open().requireView().findViewById<TextView>(R.id.personal_work_status_text)
        // Before any choice, the tab shows the default status text.
        assertEquals("愉快工作中", shown.text.toString())

        val screen = SettingsTab.tap<PersonalWorkStatusActivity>(R.id.personal_work_status_layout)
        screen.findViewById<View>(R.id.personal_work_status_waichu).performClick()
        // Runs the work the click posted, so that the screen's own label is updated before it is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals("外出办事中", screen.findViewById<TextView>(R.id.personal_work_status_text).text.toString())
        SettingsTab.back()
        // The TextView found before leaving is checked again, so the tab has to update that view
        // and not rebuild it.
        assertEquals("外出办事中", shown.text.toString())
    }
}
