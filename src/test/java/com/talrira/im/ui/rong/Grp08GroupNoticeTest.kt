/*
 * Tests the group notice: the owner edits and publishes it from the settings, and a plain member
 * can only read it. openSettings opens the group chat through ImTestSupport, waits for its title
 * and builds the settings from the intent its right button starts; the notice screen is then built
 * from the intent the settings start. After publishing, the first settings screen is finished and
 * a fresh one is opened, so the new notice must come back with the reloaded group rather than from
 * the screen that sent it. open starts the notice screen directly with an owner flag, the owner's
 * id and the current notice text.
 */
package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp08GroupNoticeTest {

    private fun open(owner: Boolean): GroupNoticeModifyActivity {
        val host = ImBackendSession.host()
        GroupNoticeModifyActivity.start(host, "g100", owner, "im_u1001", "每周一例会", "")
        return Robolectric.buildActivity(GroupNoticeModifyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The group chat, once its title shows the group it loaded; its title bar's button opens the settings. */
    private fun openSettings(): GroupDetailActivity2 {
        val chat = ImTestSupport.openChat(RuntimeEnvironment.getApplication(), "group", "g100")
        assertTrue(waitUntil { chat.mHeadTitleView?.text.toString() == "项目组" })
        // isShown holds only when the button and all its ancestors are visible, so the click goes
        // to a button a user could reach.
        assertTrue(chat.btn_right!!.isShown)
        chat.btn_right!!.performClick()
        return Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(chat).nextStartedActivity).setup().get()
    }

    @Test
    fun grp08_ownerPublishesTheNoticeAndSeesItWhenTheSettingsReopen() {
        ImBackendSession().use {
            val settings = openSettings()
            assertTrue(waitUntil { settings.findViewById<TextView>(R.id.group_announcement).text.toString() == "每周一例会" })
            settings.findViewById<View>(R.id.group_announcement_layout).performClick()
            val screen = Robolectric.buildActivity(GroupNoticeModifyActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            val content = screen.findViewById<EditText>(R.id.content)
            // Before edit mode, the text box is disabled even for the owner.
            assertFalse(content.isEnabled)

            assertTrue(screen.btn_right!!.isShown)
            screen.btn_right!!.performClick() // edit
            ShadowLooper.idleMainLooper()
            content.setText("周一例会改到周二")
            screen.btn_right!!.performClick() // publish
            // Publishing asks for confirmation; accepting it sends the notice to the server.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(waitUntil { screen.isFinishing })
            // The first settings screen is finished so the next check cannot pass on its stale
            // views.
            settings.finish()

            val reopened = openSettings()
            // The reopened screen must show the published text, which it can get only from the
            // group it loads again.
            assertTrue(waitUntil { reopened.findViewById<TextView>(R.id.group_announcement).text.toString() == "周一例会改到周二" })
        }
    }

    @Test
    fun grp08_aMemberOnlyReadsTheNotice() {
        // The session signs in as a member who is not the owner.
        ImBackendSession("lisi", "Secret-42").use {
            val screen = open(owner = false)

            assertEquals("每周一例会", screen.findViewById<EditText>(R.id.content).text.toString())
            assertFalse(screen.findViewById<EditText>(R.id.content).isEnabled)
            // INVISIBLE, not GONE: the button keeps its layout space but is not shown.
            assertEquals(View.INVISIBLE, screen.btn_right!!.visibility)
        }
    }
}
