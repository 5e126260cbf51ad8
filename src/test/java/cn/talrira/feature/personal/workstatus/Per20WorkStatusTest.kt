package cn.talrira.feature.personal.workstatus

import android.view.View
import android.widget.TextView
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Per20WorkStatusTest {
    @After fun stop() = BackendEnv.backend.close()

    private fun statusShown(screen: PersonalWorkStatusActivity): String {
        ShadowLooper.idleMainLooper()
        return screen.findViewById<TextView>(R.id.personal_work_status_text).text.toString()
    }

    @Test
    fun per20_chosenWorkStatusIsShownAndKept() {
        BackendEnv.start()
        val screen = Robolectric.buildActivity(PersonalWorkStatusActivity::class.java).setup().get()
        assertEquals("愉快工作中", statusShown(screen))

        screen.findViewById<View>(R.id.personal_work_status_waichu).performClick()
        assertEquals("外出办事中", statusShown(screen))
        val reopened = Robolectric.buildActivity(PersonalWorkStatusActivity::class.java).setup().get()
        assertEquals("外出办事中", statusShown(reopened))
    }
}
