package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.im.model.User
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp05GroupMemberRemoveTest {

    private val others = listOf(
        User("u1002", "李四", "", "im_u1002", "", "", "李四"),
        User("u1003", "王五", "", "im_u1003", "", "", "王五")
    )

    /** The owner's remove cell opens the picker with the other members (type 0: remove). */
    private fun openPicker(): GroupFriendSelectActivity {
        val host = ImBackendSession.host()
        GroupFriendSelectActivity.start(host, "g100", others, GroupFriendSelectActivity.TYPE_KICK, true)
        return Robolectric.buildActivity(GroupFriendSelectActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
    }

    private fun members(s: ImBackendSession) = s.server.groups.group("g100")!!.getAsJsonArray("imids").map { it.asString }

    @Test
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
    fun grp05_confirmWithNobodyPickedLeavesWithoutRemoving() {
        ImBackendSession().use { s ->
            val picker = openPicker()
            picker.onRightClick(null)

            assertTrue(picker.isFinishing)
            assertEquals(listOf("im_u1001", "im_u1002", "im_u1003"), members(s))
        }
    }
}
