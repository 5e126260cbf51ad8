/*
 * Drives the custom-groups screens against a backend that is started before boot and shared by the
 * class. The first test reaches the group list from the contacts tab, creates a group through the
 * editor and the contact picker, then renames and deletes it, and checks the server's copy after
 * each step through serverGroups. The second opens the editor directly with a two-member group and
 * checks that a long press made while a search filter is on removes the pressed member. The open
 * helper turns each captured start intent into a laid-out, idle activity.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.mivinia.call.choosecontact.ChooseContactActivity
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.dao.UserBean
import com.mivinia.call.model.CustomGroupInfo
import com.mivinia.call.fragment.AddressListFragment2
import com.talrira.contactkit.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.PickerRows
import org.robolectric.shadows.ShadowAlertDialog
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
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

/** From the contacts tab: the custom-groups screen's editor saves a new group on the server, the list shows it, the editor renames it and a long press deletes it. */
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

    /**
     * Reads the custom groups the backend holds for u1001 as JSON objects; the assertions compare
     * their name fields with what the editor saved.
     */
    private fun serverGroups() = backend.contacts.customGroupsOf("u1001").map { it.asJsonObject }

    @Test
    fun con08_aGroupSavedInTheEditorIsListedRenamedAndDeleted() {
        BootedSignIn.signIn(backend)
        // The user picks the contacts tab (its start syncs the address book) and its custom-groups entry.
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // The tab is chosen by looking up the address-list fragment's index instead of assuming a
        // fixed position.
        main.mViewPager!!.currentItem = main.mFragment.indexOfFirst { it is AddressListFragment2 }
        // The test waits first until the sync has stored u1002 and then until no sync is running,
        // before it lays out the tab's rows and clicks them.
        BootedSignIn.waitFor { DaoUtils.getInstance().getUserById("u1002") != null }
        BootedSignIn.waitFor { !com.mivinia.call.AddressBookSyncManager.instance().isSyncing }
        val tab = main.mFragment.first { it is AddressListFragment2 } as AddressListFragment2
        // The RecyclerView has rows to search only after layout, so it is laid out before the
        // custom-group entry is looked up.
        BackendEnv.layout(tab.recyclerview)
        tab.recyclerview.findViewById<View>(R.id.customer_group_layout).performClick()
        // The controller is kept and not just the activity, so the list screen can be paused and
        // resumed later to mimic returning to it.
        val controller = Robolectric.buildActivity(CustomerGroupListVaraintsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val screen = controller.get()

        // The title bar's "+" opens the editor for a new group: a name, a member picked, saved from the title bar.
        screen.findViewById<View>(R.id.top_iv_right).performClick()
        // The editor is built from the intent the "+" click started.
        val create = open(shadowOf(screen).nextStartedActivity)
        create.findViewById<EditText>(R.id.group_name).setText("项目组")
        // The user has opened a chat with 李四 from his profile: the picker lists him among the recent contacts.
        UserDetailActivity.startById(create, "u1002")
        val profile = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(create).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        profile.findViewById<View>(R.id.send_msg_ll).let { assertTrue(it.isShown); it.performClick() }
        shadowOf(profile).nextStartedActivity // the chat it opened
        create.findViewById<View>(R.id.add_member).performClick()
        // The cast holds only if the add-member click started ChooseContactActivity.
        val picker = open(shadowOf(create).nextStartedActivity) as ChooseContactActivity
        PickerRows.tick(picker, "李四")
        com.talrira.testenv.PickerRows.confirm(picker)
        ShadowLooper.idleMainLooper()
        // The save is sent from the title bar, and waiting on isFinishing lets it complete before
        // the server's groups are read.
        create.findViewById<View>(R.id.top_tv_right).performClick()
        BootedSignIn.waitFor { create.isFinishing }
        assertEquals(listOf("项目组"), serverGroups().map { it.get("name").asString })

        // Back on the list, the user opens the group, renames it and saves.
        controller.pause().resume()
        BootedSignIn.waitFor { screen.mOriginList.isNotEmpty() }
        // The stored group carries exactly the one member ticked in the picker.
        assertEquals(listOf("u1002"), screen.mOriginList[0].members.map { it.id })
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        BackendEnv.layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        val edit = open(shadowOf(screen).nextStartedActivity)
        // The title shows the existing name, which confirms that the row opened the editor on the
        // saved group and not a blank one.
        assertEquals("项目组", edit.findViewById<TextView>(R.id.top_tv_title).text.toString())
        edit.findViewById<EditText>(R.id.group_name).setText("设计组")
        edit.findViewById<View>(R.id.top_tv_right).performClick()
        BootedSignIn.waitFor { edit.isFinishing }
        assertEquals(listOf("设计组"), serverGroups().map { it.get("name").asString })

        // A long press and confirm deletes it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performLongClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion finishes in the background, so the test waits for the server's copy to empty
        // and then checks that the screen's own list emptied too.
        BootedSignIn.waitFor { serverGroups().isEmpty() }
        assertTrue(serverGroups().isEmpty())
        assertTrue(screen.mOriginList.isEmpty())
    }

    @Test
    fun con08_aMemberRemovedWhileSearchingIsTheOneLongPressed() {
        BootedSignIn.signIn(backend)
        // Both members are stored locally with names, while the group itself lists them only by
        // id.
        DaoUtils.getInstance().saveUserList(listOf(member("u1002", "李四"), member("u1003", "王五")))
        val group = CustomGroupInfo().apply {
            groupId = "g1"; name = "项目组"; status = "ENABLED"
            members = listOf(UserBean().apply { id = "u1002" }, UserBean().apply { id = "u1003" })
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomerGroupEditActivity.start(caller, group)
        val edit = open(shadowOf(caller).nextStartedActivity) as CustomerGroupEditActivity

        // The user searches for the second member and removes him by a long press on his row.
        val kept = edit.mOriginList[0]
        val removed = edit.mOriginList[1]
        // Searching by the removed member's nickname filters the rows, so his row's position on
        // screen need not match his index in mOriginList, and that mismatch is the case under
        // test.
        edit.mSearchView.mKeyWordView.setText(removed.nickname)
        val list = edit.mIndexableLayout.recyclerView
        BackendEnv.layout(list)
        // The row is found by its displayed name among the bound view holders; positions with no
        // bound holder are dropped by mapNotNull, and first throws if no row matches.
        val row = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.name)?.text.toString() == removed.nickname }
        row.performLongClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // Only the kept member remains, and mdeleteList records the id of the removed one, so the
        // press must have hit the filtered row's member and not the member at the same index.
        assertEquals(listOf(kept.id), edit.mOriginList.map { it.id })
        assertEquals(listOf(removed.id), edit.mdeleteList)
    }

    private fun member(id: String, name: String) = DepartmentMemberBean().apply {
        this.id = id; userId = id; imid = "im_$id"; this.name = name; deptId = "d100"; status = "ENABLED"
    }

    /**
     * Loads the activity class named by the intent's component through reflection, so one helper
     * serves every screen a click starts. It then lays out the window and drains the main looper
     * so views and posted work are ready. The intent must carry an explicit component, or the !!
     * throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val editor = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        BackendEnv.layout(editor.window.decorView)
        ShadowLooper.idleMainLooper()
        return editor
    }
}
