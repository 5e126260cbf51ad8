package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class Grp06GroupManageTest {

    private fun openDetail(groupId: String, name: String): GroupDetailActivity2 {
        val app = RuntimeEnvironment.getApplication()
        startGroupDetailActivity(app, groupId)
        val detail = Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(waitUntil { detail.findViewById<TextView>(R.id.group_name).text.toString() == name })
        return detail
    }

    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun grp06_ownerHandsTheGroupToAnotherMember() {
        ImBackendSession().use { s ->
            val detail = openDetail("g100", "项目组")
            detail.findViewById<View>(R.id.ll_group_lord_manage).performClick()
            val manage = Robolectric.buildActivity(GroupManageActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()

            manage.findViewById<View>(R.id.layoutMasterChange).performClick()
            confirm()
            val picker = Robolectric.buildActivity(GroupFriendSelectActivity::class.java, shadowOf(manage).nextStartedActivity)
                .setup().visible().get()
            val rows = picker.indexableLayout.recyclerView
            assertTrue(waitUntil { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.user_name)?.text?.toString() == "李四" } })
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.user_name)?.text?.toString() == "李四" }.performClick()
            picker.onRightClick(null)
            confirm()

            assertTrue(waitUntil { picker.isFinishing })
            assertEquals("im_u1002", s.server.groups.group("g100")!!.get("cid").asString)
        }
    }

    @Test
    fun grp06_ownerUpgradesATemporaryGroup() {
        ImBackendSession().use { s ->
            val detail = openDetail("g200", "临时讨论")
            val upgrade = detail.findViewById<View>(R.id.ll_temp_group_upgrade)
            assertEquals(View.VISIBLE, upgrade.visibility)

            upgrade.performClick()
            confirm()

            assertTrue(waitUntil { s.server.groups.group("g200")!!.get("gType").asString == "NORMAL" })
        }
    }
}
