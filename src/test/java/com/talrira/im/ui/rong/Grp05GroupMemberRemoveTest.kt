/*
 * Exercises the owner's group settings grid: removing a picked member through the picker, pressing
 * the picker's confirm with nobody picked, and reaching the cells and rows around the grid. Each
 * path opens the group chat through ImTestSupport, touches its right-hand button to reach the
 * settings, and waits for the grid to fill. For the removal tests, the remove cell then opens
 * GroupFriendSelectActivity. Results are checked against the server's own stored member ids rather
 * than the screen, so a removal counts only once the server has applied it.
 */
package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.widget.CheckBox
import android.widget.GridView
import android.widget.TextView
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp05GroupMemberRemoveTest {

    /** The owner's group settings, opened with the group chat's settings button. */
    private fun openSettings(): GroupDetailActivity2 {
        val chat = ImTestSupport.openChat(RuntimeEnvironment.getApplication(), "group", "g100")
        assertTrue(waitUntil { chat.findViewById<TextView>(R.id.tv_title).text.toString() == "项目组" })
        ImTestSupport.touch(chat.findViewById(R.id.btn_right))
        val detail = Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        // Five cells are the three members plus the add and remove cells, which puts "+" at index
        // 3 and "−" at index 4 as the other methods use them.
        assertTrue(waitUntil { detail.findViewById<GridView>(R.id.gridview).childCount == 5 })
        return detail
    }

    /** The owner touches the remove cell (−) in the group's settings: the picker with the other members (type 0: remove). */
    private fun openPicker(): GroupFriendSelectActivity {
        val detail = openSettings()
        ImTestSupport.touch(detail.findViewById<GridView>(R.id.gridview).getChildAt(4).findViewById(R.id.user_avatar))
        // visible() attaches the picker's window so its recycler view lays out rows for row() to
        // find.
        return Robolectric.buildActivity(GroupFriendSelectActivity::class.java, shadowOf(detail).nextStartedActivity)
            .setup().visible().get()
    }

    /**
     * Reads member ids straight from the server's stored group; the non-null assertion fails the
     * test if the group is missing.
     */
    private fun members(s: ImBackendSession) = s.server.groups.group("g100")!!.getAsJsonArray("imids").map { it.asString }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp05_ownerRemovesAPickedMember() {
        ImBackendSession().use { s ->
            val picker = openPicker()
            val rows = picker.indexableLayout.recyclerView
            // Only rows currently attached to the recycler view are searched, so the wanted member
            // must be laid out; the screen size set by @Config decides how many rows fit.
            fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.user_name)?.text?.toString() == "王五" }
            // The failure message sets attached rows against the adapter's item count, which tells
            // an empty adapter apart from rows not yet laid out.
            assertTrue("rows ${rows.childCount}/${rows.adapter?.itemCount}", waitUntil { row() != null })
            ImTestSupport.touch(row()!!)
            ImTestSupport.touch(picker.findViewById(R.id.btn_right))
            // Confirming opens a dialog, and only its positive button sends the removal.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            assertTrue(waitUntil { picker.isFinishing })
            // The group starts with im_u1001, im_u1002 and im_u1003; removing the picked member
            // leaves the first two.
            assertEquals(listOf("im_u1001", "im_u1002"), members(s))
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp05_confirmIsOffWhileNobodyIsPicked() {
        ImBackendSession().use { s ->
            val picker = openPicker()
            // With nobody picked, the confirm touch opens no dialog, so none is accepted here.
            ImTestSupport.touch(picker.findViewById(R.id.btn_right))

            // Read at once without waiting, since the touch is expected to change nothing.
            assertFalse(picker.isFinishing)
            // All three ids remain, showing no removal request reached the server.
            assertEquals(listOf("im_u1001", "im_u1002", "im_u1003"), members(s))
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp05_theAddCellAndTheOwnersRowsBelowTheGridAreReached() {
        ImBackendSession().use {
            val detail = openSettings()
            // No chat-history page is configured, so its search entry isn't offered.
            assertFalse(ImTestSupport.texts(detail.window.decorView).contains(detail.getString(R.string.search_message_history)))
            ImTestSupport.touch(detail.findViewById<GridView>(R.id.gridview).getChildAt(3).findViewById(R.id.user_avatar))
            // "+" opens the contact chooser.
            assertTrue(shadowOf(detail).nextStartedActivity.component!!.className.contains("ChooseContact"))
            // "Manage group" lies below the grid: the page scrolls to it and it opens.
            ImTestSupport.touch(detail.findViewById(R.id.ll_group_lord_manage))
            assertEquals(GroupManageActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
            // The page's last row, "Pin chat", takes its touch.
            val pin = detail.findViewById<CheckBox>(R.id.sw_group_top)
            ImTestSupport.touch(pin)
            // Polled rather than read at once, so the check can follow work the touch leaves
            // pending.
            assertTrue(waitUntil { pin.isChecked })
        }
    }
}
