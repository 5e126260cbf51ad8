/*
 * Covers renaming a group on GroupNameModifyActivity: a new name is saved to the server and closes
 * the screen, while an empty name brings a toast and leaves the server unchanged. open starts the
 * screen on the host with the group id and current name, then builds it from the intent the host
 * recorded, so each test sees the extras a real launch would give.
 */
package com.talrira.im.ui.rong

import android.widget.EditText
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp07GroupRenameTest {

    private fun open(): GroupNameModifyActivity {
        val host = ImBackendSession.host()
        GroupNameModifyActivity.start(host, "g100", "项目组")
        return Robolectric.buildActivity(GroupNameModifyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun grp07_ownerRenamesTheGroup() {
        ImBackendSession().use { s ->
            val screen = open()
            screen.findViewById<EditText>(R.id.content).setText("研发组")
            // Runs the main looper's queued work before the right button is checked.
            ShadowLooper.idleMainLooper()
            assertTrue(screen.btn_right!!.isShown)
            screen.btn_right!!.performClick()

            assertTrue(waitUntil { screen.isFinishing })
            // The server's stored name is read, so this checks what was saved, not what was typed.
            assertEquals("研发组", s.server.groups.group("g100")!!.get("name").asString)
        }
    }

    @Test
    fun grp07_anEmptyNameIsRefusedBeforeAnyRequest() {
        ImBackendSession().use { s ->
            val screen = open()
            screen.findViewById<EditText>(R.id.content).setText("")
            screen.btn_right!!.performClick()
            // The toast is posted to the main looper; idling it lets ShadowToast see the latest
            // one.
            ShadowLooper.idleMainLooper()

            assertEquals(screen.getString(R.string.group_modify_name_empty_tips), ShadowToast.getTextOfLatestToast())
            assertFalse(screen.isFinishing)
            // The name on the server is still the old one, showing the empty name was refused
            // before any change was sent.
            assertEquals("项目组", s.server.groups.group("g100")!!.get("name").asString)
        }
    }
}
