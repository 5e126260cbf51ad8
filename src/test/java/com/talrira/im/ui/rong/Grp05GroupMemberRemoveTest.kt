package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.im.model.Group
import com.talrira.im.repository.GroupRepository
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp05GroupMemberRemoveTest {

    /** The owner touches the remove cell (−) in the group's settings: the picker with the other members (type 0: remove). */
    private fun openPicker(): GroupFriendSelectActivity {
        var loaded: Group? = null
        GlobalScope.launch { loaded = GroupRepository(RuntimeEnvironment.getApplication()).get("g100") }
        assertTrue(waitUntil { loaded != null })
        val host = ImBackendSession.host()
        startGroupDetailActivity(host, "g100")
        val detail = Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val grid = detail.findViewById<GridView>(R.id.gridview)
        assertTrue(waitUntil { grid.childCount == 5 })
        ImTestSupport.touch(grid.getChildAt(4).findViewById(R.id.user_avatar))
        return Robolectric.buildActivity(GroupFriendSelectActivity::class.java, shadowOf(detail).nextStartedActivity)
            .setup().visible().get()
    }

    private fun members(s: ImBackendSession) = s.server.groups.group("g100")!!.getAsJsonArray("imids").map { it.asString }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp05_ownerRemovesAPickedMember() {
        ImBackendSession().use { s ->
            val picker = openPicker()
            val rows = picker.indexableLayout.recyclerView
            fun row() = (0 until (rows.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                rows.scrollToPosition(i)
                rows.measure(EXACTLY or 1080, EXACTLY or 1920); rows.layout(0, 0, 1080, 1920)
                rows.layoutManager!!.findViewByPosition(i)?.takeIf { it.findViewById<TextView>(R.id.user_name)?.text?.toString() == "王五" }
            }
            assertTrue("rows ${rows.childCount}/${rows.adapter?.itemCount}", waitUntil { row() != null })
            row()!!.performClick()
            picker.onRightClick(null)
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            assertTrue(waitUntil { picker.isFinishing })
            assertEquals(listOf("im_u1001", "im_u1002"), members(s))
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp05_confirmWithNobodyPickedLeavesWithoutRemoving() {
        ImBackendSession().use { s ->
            val picker = openPicker()
            picker.onRightClick(null)

            assertTrue(picker.isFinishing)
            assertEquals(listOf("im_u1001", "im_u1002", "im_u1003"), members(s))
        }
    }
}
