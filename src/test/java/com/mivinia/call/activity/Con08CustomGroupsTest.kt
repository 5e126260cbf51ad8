package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.talrira.contactkit.R
import com.talrira.testenv.BackendEnv
import org.robolectric.shadows.ShadowAlertDialog
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The custom-groups screen lists the user's groups from the server; a long press and confirm deletes one there. */
@RunWith(RobolectricTestRunner::class)
class Con08CustomGroupsTest {
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    @Test
    fun con08_groupsFromTheServerListAndALongPressDeletesOne() {
        BootedSignIn.signIn(backend)
        BootedSignIn.call(backend, "i/custgroup/join", """{"name":"项目组","ids":"[\"u1002\",\"u1003\"]"}""")

        val screen = Robolectric.buildActivity(CustomerGroupListVaraintsActivity::class.java).setup().get()
        BootedSignIn.waitFor { screen.mOriginList.isNotEmpty() }
        assertEquals(listOf("项目组"), screen.mOriginList.map { it.name })
        assertEquals(2, screen.mOriginList[0].members.size)

        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        BackendEnv.layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.item_layout).performLongClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        BootedSignIn.waitFor { backend.contacts.customGroupsOf("u1001").size() == 0 }

        assertEquals(0, backend.contacts.customGroupsOf("u1001").size())
        assertTrue(screen.mOriginList.isEmpty())
    }

    @Test
    fun con08_thePlusOpensANewGroupAndTheTitleBarSaveRenamesOne() {
        BootedSignIn.signIn(backend)
        BootedSignIn.call(backend, "i/custgroup/join", """{"name":"项目组","ids":"[\"u1002\"]"}""")
        val screen = Robolectric.buildActivity(CustomerGroupListVaraintsActivity::class.java).setup().get()
        BootedSignIn.waitFor { screen.mOriginList.isNotEmpty() }

        // The title bar's "+" opens the editor for a new group.
        screen.findViewById<View>(R.id.top_iv_right).performClick()
        val create = openEditor(shadowOf(screen).nextStartedActivity)
        assertEquals(create.getString(R.string.contact_add_custom_group), create.findViewById<TextView>(R.id.top_tv_title).text.toString())

        // The user opens the group, types a new name and saves from the title bar.
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        BackendEnv.layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        val edit = openEditor(shadowOf(screen).nextStartedActivity)
        assertEquals("项目组", edit.findViewById<TextView>(R.id.top_tv_title).text.toString())
        edit.findViewById<EditText>(R.id.group_name).setText("设计组")
        edit.findViewById<View>(R.id.top_tv_right).performClick()
        BootedSignIn.waitFor { edit.isFinishing }

        assertEquals(listOf("设计组"), backend.contacts.customGroupsOf("u1001").map { it.asJsonObject.get("name").asString })
        val id = backend.contacts.customGroupsOf("u1001")[0].asJsonObject.get("id").asString
        BootedSignIn.call(backend, "i/custgroup/delete", """{"groupId":"$id"}""")
    }

    @Suppress("UNCHECKED_CAST")
    private fun openEditor(intent: Intent): Activity {
        val editor = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        BackendEnv.layout(editor.window.decorView)
        ShadowLooper.idleMainLooper()
        return editor
    }
}
