/*
 * Tests the group settings screen as member lisi. It shows the group's name and member count and
 * hides dismiss. Quitting after confirmation finishes the screen and drops the member from the
 * server's group. The open helper loads the group into the local store first, then starts the
 * settings screen from the host activity.
 */
package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class Grp03GroupSettingsTest {

    /**
     * Fetches the group through the repository off the main thread and waits for it, so the
     * settings screen finds the group already loaded. It then builds the screen from the intent
     * the host started.
     */
    private fun open(groupId: String): GroupDetailActivity2 {
        // The group chat screen loads the group (server -> local database) before its title opens the settings.
        var loaded: Group? = null
        GlobalScope.launch { loaded = GroupRepository(RuntimeEnvironment.getApplication()).get(groupId) }
        assertTrue(waitUntil { loaded != null })
        val host = ImBackendSession.host()
        startGroupDetailActivity(host, groupId)
        return Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
    }

    @Test
    fun grp03_memberSeesTheGroupAndQuitsIt() {
        ImBackendSession("lisi", "Secret-42").use { s ->
            val screen = open("g100")
            val name = screen.findViewById<TextView>(R.id.group_name)
            assertTrue(waitUntil { name.text.toString() == "项目组" })
            assertEquals("Members(3)", screen.findViewById<TextView>(R.id.group_member_size).text.toString())
            // A member may quit but not dismiss.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.group_dismiss).visibility)

            screen.findViewById<View>(R.id.group_quit).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            // Quitting finishes the screen once the confirmed quit is done, and waitUntil polls
            // for it.
            assertTrue(waitUntil { screen.isFinishing })
            // The server's group record no longer lists the member id im_u1002 among its imids.
            assertFalse(s.server.groups.group("g100")!!.getAsJsonArray("imids").any { it.asString == "im_u1002" })
        }
    }
}
