package com.talrira.im.ui.rong

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class Grp03GroupSettingsTest {

    private fun open(groupId: String): GroupDetailActivity2 {
        val app = RuntimeEnvironment.getApplication()
        startGroupDetailActivity(app, groupId)
        return Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
    }

    @Test
    fun grp03_memberSeesTheGroupAndQuitsIt() {
        ImBackendSession("lisi", "Secret-42").use { s ->
            val screen = open("g100")
            val name = screen.findViewById<TextView>(R.id.group_name)
            assertTrue(waitUntil { name.text.toString() == "项目组" })
            assertTrue(screen.findViewById<TextView>(R.id.group_member_size).text.endsWith("(3)"))
            // A member may quit but not dismiss.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.group_dismiss).visibility)

            screen.findViewById<View>(R.id.group_quit).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            assertTrue(waitUntil { screen.isFinishing })
            assertFalse(s.server.groups.group("g100")!!.getAsJsonArray("imids").any { it.asString == "im_u1002" })
        }
    }

    @Test
    fun grp03_ownerUnmarksTheFavouriteGroup() {
        ImBackendSession().use { s ->
            val screen = open("g100")
            val favourite = screen.findViewById<CheckBox>(R.id.sw_group_favorite)
            assertTrue(waitUntil { favourite.isChecked })
            // The owner may dismiss, not quit.
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.group_dismiss).visibility)

            favourite.performClick()

            assertTrue(waitUntil { "g100" !in s.server.groups.favoritesOf("im_u1001") })
            assertTrue(waitUntil { !favourite.isChecked })
        }
    }
}
