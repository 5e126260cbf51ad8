/*
 * Checks the version history page under About. The page lists the versions the test backend
 * returns, and clicking a row opens that version's notes. The list fills asynchronously, so the
 * test waits for the adapter to fill before reading the screen's data. It then scrolls, clicks the
 * second row and builds the notes screen from the intent the log started.
 */
package com.talrira.feature.personal.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
class Per16VersionLogTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per16_versionHistoryListsTheServersVersionsAndOpensTheirNotes() {
        SettingsTab.open()
        val log = SettingsTab.tap<VersionLogActivity>(SettingsTab.tap<AboutActivity>(R.id.about), R.id.function_introduce)
        val list = log.findViewById<RecyclerView>(R.id.version_list)
        BackendEnv.waitFor { list.adapter!!.itemCount > 0 }
        // The order is the backend's, 3.2.0 before 3.1.0, so the row at position 1 is 3.1.0.
        assertEquals(listOf("3.2.0", "3.1.0"), log.data.map { it.version })

        // Scrolling first makes sure row 1 has a view to click.
        list.scrollToPosition(1)
        BackendEnv.clickRow(list, 1)
        val notes = Robolectric.buildActivity(VersionIntroduceActivity::class.java, shadowOf(log).nextStartedActivity).setup().get()
        assertEquals("3.1.0", notes.findViewById<TextView>(R.id.version_name).text.toString())
        // The notes text is the backend's release note for 3.1.0, compared exactly as stored.
        assertEquals("新增主题色与多语言设置", notes.findViewById<TextView>(R.id.version_content).text.toString())
    }
}
