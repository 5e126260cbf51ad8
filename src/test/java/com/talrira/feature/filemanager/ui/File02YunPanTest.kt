/*
 * Exercises the cloud-disk screens against the in-process backend: listing the server's folders
 * and files, uploading a picked file, renaming and deleting a file from its row menu, forwarding
 * through a stubbed IM provider, and creating folders. Each test starts the backend, builds a
 * plain host activity, opens the user's file records and empties the Realm folder and file tables.
 * Screens are launched by calling a start helper on the host and then building the activity from
 * the intent Robolectric recorded, so the next started intent must be read right after each start
 * call. Assertions check both the backend's per-user JSON records and the local Realm store. They
 * poll with waitFor because results arrive asynchronously.
 */
package com.talrira.feature.filemanager.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.filemanager.ui.YunPanViewModel
import com.google.gson.JsonObject
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.im.IIMProvider
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.realm.FileRealmManager
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.talrira.im.testsupport.ImTestSupport
import java.io.File

@RunWith(RobolectricTestRunner::class)
class File02YunPanTest {
    /**
     * The host activity; each screen under test is built from the intent it records as started.
     */
    private lateinit var caller: Activity

    /**
     * Order matters: the backend starts first, then changeUser opens the user's records, and only
     * then is FileRealmManager's realm used to clear both tables.
     */
    @Before fun start() {
        BackendEnv.start()
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What the main screen does for the signed-in user: opens the user's file records.
        SealFileManagerContext.instance.changeUser(caller)
        // The in-memory store outlives a test method: start each from an empty cloud disk.
        FileRealmManager.instance.realm.executeTransaction { it.delete(FoldersBean::class.java); it.delete(YunpanFilesBean::class.java) }
    }

    /**
     * Closes the backend after every test, whether it passed or failed.
     */
    @After fun stop() = BackendEnv.backend.close()

    /**
     * The backend's mutable list of folder records for the test user; adding to it seeds the
     * server side, and reading it shows what the app created.
     */
    private fun serverFolders() = BackendEnv.backend.extraPaths.folders(BackendEnv.userId)

    /**
     * Names of every FoldersBean in the local Realm, showing whether a folder reached the device
     * store and not only the server.
     */
    private fun localFolderNames() = FileRealmManager.instance.realm.where(FoldersBean::class.java)
        .findAll().map { it.name }

    /**
     * Opens the new-folder screen with parent "0", types the name, taps the right button and
     * returns once the screen is finishing, which marks the create as done.
     */
    private fun newFolder(name: String): Activity {
        NewFolderActivity.start(caller, null, null, "0", null)
        val screen = Robolectric.buildActivity(NewFolderActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.content).setText(name)
        // Checks the button is shown before clicking, so a hidden button fails here instead of the
        // click doing nothing.
        assertTrue(screen.btn_right!!.isShown)
        screen.btn_right!!.performClick()
        BackendEnv.waitFor { screen.isFinishing }
        return screen
    }

    @Test
    fun file02_cloudDiskListsTheServersFoldersAndFiles() {
        // Seeds one enabled folder with an empty parentId; addFile below adds one file under "0",
        // so two rows are expected.
        serverFolders().add(JsonObject().apply {
            addProperty("id", "f1"); addProperty("name", "Reports"); addProperty("parentId", "")
            addProperty("status", "ENABLED"); addProperty("timestamp", 1L)
        })
        BackendEnv.backend.extraPaths.addFile(BackendEnv.userId, "0", "plan.txt", "abc".toByteArray())

        caller.startYunPanActivity("0")
        val screen = Robolectric.buildActivity(YunPanActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.files_list)
        // Waits for at least two rows, then requires exactly two, so a duplicated row would fail.
        BackendEnv.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }

        assertEquals(2, list.adapter!!.itemCount)
        // The server's folder must also have been written to Realm, not only listed.
        assertTrue(localFolderNames().contains("Reports"))
    }

    @Test
    fun file02_aPickedFileIsUploadedAndListed() {
        // Storage permissions are granted up front for the add-file flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        caller.startYunPanActivity("0")
        val screen = Robolectric.buildActivity(YunPanActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertTrue(screen.mBtnRight!!.isShown)
        screen.mBtnRight!!.performClick()
        // The popup is looked up again from the application after each tap, so each lookup reaches
        // the window showing at that moment.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_add_file).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_action3).performClick()
        // The picker request the screen started for a result; its intent is echoed back so the
        // screen matches the result to its request.
        val pick = shadowOf(screen).nextStartedActivityForResult
        val file = File(screen.cacheDir, "minutes.txt").apply { writeText("minutes") }
        // Answers with RESULT_OK and a file Uri to a real cache file, as a picker would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        val list = screen.findViewById<RecyclerView>(R.id.files_list)
        BackendEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The server holds exactly one file, named after the picked file.
        assertEquals(listOf("minutes.txt"), BackendEnv.backend.extraPaths.files(BackendEnv.userId).map { it.get("name").asString })
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun file02_aFileRenamedAndDeletedFromItsMenuChangesOnTheServer() {
        BackendEnv.backend.extraPaths.addFile(BackendEnv.userId, "0", "plan.txt", "abc".toByteArray())
        caller.startYunPanActivity("0")
        val screen = Robolectric.buildActivity(YunPanActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.files_list)
        BackendEnv.waitFor { (list.adapter?.itemCount ?: 0) >= 1 }
        // Drains the main looper so the first row's view holder exists before it is looked up.
        ShadowLooper.idleMainLooper()
        // single() also checks that there is exactly one server file. The object is the backend's
        // own record, so later reads see the rename and the status change.
        val file = BackendEnv.backend.extraPaths.files(BackendEnv.userId).single()
        // The row's menu button, touched through the phone window, opens the file menu.
        fun openMenu() = ImTestSupport.touch(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.open_menu))

        openMenu()
        // In the row menu, btn_action2 opens the rename dialog.
        shadowOf(screen.application).latestPopupWindow.contentView.findViewById<View>(R.id.btn_action2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Lets the dialog finish laying out before its field is read.
        ShadowLooper.idleMainLooper()
        val field = dialog.findViewById<EditText>(R.id.search_et)
        // The clear button empties the name; OK then keeps the dialog and the old name.
        ImTestSupport.touch(dialog.findViewById(R.id.delete))
        assertEquals("", field.text.toString())
        ImTestSupport.touch(dialog.findViewById(R.id.my_alert_button_ok))
        // OK with an empty name leaves the dialog open and the server name unchanged.
        assertTrue(dialog.isShowing)
        assertEquals("plan.txt", file.get("name").asString)
        field.setText("budget.txt")
        ImTestSupport.touch(dialog.findViewById(R.id.my_alert_button_ok))
        // The rename reaches the server asynchronously, so the name is polled.
        BackendEnv.waitFor { file.get("name").asString == "budget.txt" }
        assertEquals("budget.txt", file.get("name").asString)

        openMenu()
        // btn_action1 deletes; the backend keeps the record and sets its status to "DISABLED".
        shadowOf(screen.application).latestPopupWindow.contentView.findViewById<View>(R.id.btn_action1).performClick()
        BackendEnv.waitFor { file.get("status").asString == "DISABLED" }
        assertEquals("DISABLED", file.get("status").asString)
    }

    @Test
    fun file02_forwardingToOnePrivateChatOpensThatPrivateChat() {
        // Holds the real provider so the finally block can restore it for later tests that share
        // BusinessContext.
        val before = BusinessContext.im
        val opened = mutableListOf<String>()
        // An IM whose conversation chooser answers with one private chat, as the forward picker does for one person.
        BusinessContext.im = java.lang.reflect.Proxy.newProxyInstance(IIMProvider::class.java.classLoader, arrayOf(IIMProvider::class.java)) { _, method, args ->
            when (method.name) {
                "chooseConversations" -> (args.last() as IContactChooseConversationCallback).onSuccess(caller, emptyList(),
                    listOf(IContactChooseConversationCallback.ConversationInfo("bob", "private", "Bob", "")))
                "startPrivateChatByImid", "startGroupChat" -> opened.add("${method.name} ${args[1]}")
            }
            // Every proxied call returns null. chooseConversations answers at once with one
            // private conversation "bob", and each start call is recorded with its second
            // argument.
            null
        } as IIMProvider
        try {
            // Calls the view model's forward directly, with no screen.
            YunPanViewModel().sendYunFile(caller)
        } finally {
            BusinessContext.im = before
        }
        // Exactly one start call, to the private chat with "bob", and none to startGroupChat.
        assertEquals(listOf("startPrivateChatByImid bob"), opened)
    }

    @Test
    fun file03_newFolderIsCreatedOnTheServerAndKeptLocally() {
        assertTrue(newFolder("Docs").isFinishing)
        assertEquals(listOf("Docs"), serverFolders().map { it.get("name").asString })
        // One folder on the server and the same one in Realm.
        assertEquals(listOf("Docs"), localFolderNames())
    }

    @Test
    fun file03_aNameInUseGetsASuffix() {
        newFolder("Docs")
        // The second request uses a name already taken, so the server keeps "Docs" and stores the
        // new folder as "Docs 2", in that order.
        newFolder("Docs")
        assertEquals(listOf("Docs", "Docs 2"), serverFolders().map { it.get("name").asString })
    }
}
