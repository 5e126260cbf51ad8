/*
 * Checks that the owner can turn a temporary group into a normal one from the group settings.
 * openDetail loads the group into the local database through GroupRepository and starts the
 * settings screen on the host through startGroupDetailActivity. It then builds the screen from the
 * recorded intent and waits for the given name to show. The upgrade row must be visible, its
 * confirmation dialog is accepted through confirm, and the result is read from the server's stored
 * group.
 */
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
import org.robolectric.RuntimeEnvironment
import com.talrira.im.repository.GroupRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.talrira.im.model.Group
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp06GroupManageTest {

    /**
     * groupId picks the group; name is the title the screen must show before it counts as loaded.
     */
    private fun openDetail(groupId: String, name: String): GroupDetailActivity2 {
        // The group chat screen loads the group (server -> local database) before its title opens the settings.
        var loaded: Group? = null
        GlobalScope.launch { loaded = GroupRepository(RuntimeEnvironment.getApplication()).get(groupId) }
        // The coroutine runs apart from the test thread, so its result is polled and a load that
        // never ends fails here.
        assertTrue(waitUntil { loaded != null })
        val host = ImBackendSession.host()
        startGroupDetailActivity(host, groupId)
        val detail = Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(waitUntil { detail.findViewById<TextView>(R.id.group_name).text.toString() == name })
        return detail
    }

    /**
     * Takes the most recent dialog shown anywhere, so it must be called right after the click that
     * opens one.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun grp06_ownerUpgradesATemporaryGroup() {
        ImBackendSession().use { s ->
            val detail = openDetail("g200", "临时讨论")
            val upgrade = detail.findViewById<View>(R.id.ll_temp_group_upgrade)
            assertEquals(View.VISIBLE, upgrade.visibility)

            upgrade.performClick()
            confirm()

            // gType changes on the server after the confirm, so it is polled rather than read
            // once.
            assertTrue(waitUntil { s.server.groups.group("g200")!!.get("gType").asString == "NORMAL" })
        }
    }
}
