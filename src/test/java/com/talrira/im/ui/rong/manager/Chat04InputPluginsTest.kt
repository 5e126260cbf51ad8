/*
 * Sends files and pictures from the chat's input board and checks that the other member receives
 * them from the server. Each test starts a backend with a config that switches the wanted feature
 * on, signs in as the sender through ImTestSupport, opens the private chat and taps one board
 * entry. Activities started for a result are built from their recorded intents, and their results
 * are handed back with receiveResult, innermost screen first. The sender's stored message is
 * polled until it has a server uId. connectAs then switches to the receiver, whose stored copy is
 * checked against the backend's base URL or the file it holds.
 */
package com.talrira.im.ui.rong.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.ListView
import android.widget.TextView
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.activity.FileListActivity
import io.rong.imkit.activity.FileManagerActivity
import io.rong.imkit.model.FileInfo
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imkit.widget.provider.MyFilePlugin
import io.rong.imkit.widget.provider.YunFilePlugin
import io.rong.imlib.model.Conversation
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Chat04InputPluginsTest {

    /**
     * A getter, so every read fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat04_fileFromTheBoardsFileEntryReachesTheOtherMember() {
        // The server lets chats send files from the phone (the file entry, not "my files").
        val backend = ImTestSupport.chooseServer(ImTestSupport.startBackend("""{"config":{"function_list":{"my_file":false},"im_config":{"send_file":true}}}"""))
        ImTestSupport.startIm(app, "alice", backend = backend)
        // The file is written to external storage so the file list can find it; mkdirs creates the
        // directory first in case it is absent.
        File(Environment.getExternalStorageDirectory(), "plan.txt").apply { parentFile!!.mkdirs(); writeText("the plan") }
        val chat = ImTestSupport.openChat(app, "private", "bob")

        // Alice taps the board's file entry: the file manager, its storage entry, the file list.
        ImTestSupport.tapBoardEntry(chat) { it is MyFilePlugin }
        // Popping the request for a result keeps its intent, which receiveResult later needs to
        // route the manager's result back to the chat.
        val managerStart = shadowOf(chat).nextStartedActivityForResult
        assertEquals(FileManagerActivity::class.java.name, managerStart.intent.component?.className)
        val manager = Robolectric.buildActivity(FileManagerActivity::class.java, managerStart.intent).setup().get()
        (manager.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick()
        val listStart = shadowOf(manager).nextStartedActivityForResult
        val list = Robolectric.buildActivity(FileListActivity::class.java, listStart.intent).setup().get()
        // She picks plan.txt and sends it.
        val files = (list.supportFragmentManager.fragments.single().requireView() as android.view.ViewGroup).getChildAt(1) as ListView
        // first() throws if plan.txt is not listed, which stops the test at the pick.
        val plan = (0 until files.adapter.count).first { (files.adapter.getItem(it) as FileInfo).fileName == "plan.txt" }
        // performItemClick goes through the list's item-click listener, selecting the row as a tap
        // would.
        files.performItemClick(files, plan, plan.toLong())
        // Clicking the select-state label ends the file list with its result.
        list.findViewById<TextView>(io.rong.imkit.R.id.rc_ad_tv_file_list_select_state).performClick()
        // The list's result must reach the manager first, because the manager's own result for the
        // chat exists only after that.
        shadowOf(manager).receiveResult(listStart.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        shadowOf(chat).receiveResult(managerStart.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)

        // Bob has it as a file message whose file is on the server; Alice's open chat shows it.
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").any { it.content is FileMessage && it.uId != null } }
        // A single bubble shows the sender's open chat holds the file message and nothing else.
        assertEquals(1, chat.fragment!!.messageAdapter.count)
        assertTrue(ImTestSupport.texts(ImTestSupport.bubble(chat, 0)).contains("plan.txt"))
        // connectAs signs in as the receiver, so stored() now reads that user's local messages.
        ImTestSupport.connectAs("bob")
        val received = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "alice").map { it.content }.filterIsInstance<FileMessage>().single()
        assertEquals("plan.txt", received.name)
        // A URL under the backend's base URL means the file was uploaded to this server; the
        // assertion message shows the actual URL on failure.
        assertTrue(received.fileUrl.toString(), received.fileUrl.toString().startsWith(backend.baseUrl()))
        // Alice's app reported the file it sent to the server's record.
        ImTestSupport.idleUntil { backend.chatFiles().isNotEmpty() }
        // chatFiles is the backend's record of sent files, polled because the report follows the
        // send.
        assertEquals("plan.txt", backend.chatFiles().single().get("fileName").asString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sender's bubble decodes the picked picture
    fun chat04_pictureFromTheBoardsPictureEntryReachesTheOtherMemberUploaded() {
        val backend = ImTestSupport.chooseServer(ImTestSupport.startBackend("""{"config":{"im_config":{"send_image":true}}}"""))
        ImTestSupport.startIm(app, "alice", backend = backend)
        val photo = File(app.cacheDir, "会场 布置.png").apply {
            // A 4 by 4 ARGB bitmap compressed to PNG gives a real image file for the sender's
            // bubble to decode.
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val chat = ImTestSupport.openChat(app, "private", "bob")

        // Alice taps the board's picture entry and picks a photo in the gallery.
        ImTestSupport.tapBoardEntry(chat) { it is ImagePlugin }
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The gallery's reply is supplied by hand as RESULT_OK with the photo's file URI as data.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // Bob has it as a picture on the server, not at a path on Alice's phone.
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").any { it.content is ImageMessage && it.uId != null } }
        ImTestSupport.connectAs("bob")
        val received = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "alice").map { it.content }.filterIsInstance<ImageMessage>().single()
        // A remote URI under the base URL proves the picture was uploaded to this backend.
        assertTrue(received.remoteUri.toString(), received.remoteUri.toString().startsWith(backend.baseUrl()))
        // The thumbnail points at the same remote URI as the full picture.
        assertEquals(received.remoteUri, received.thumUri)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun chat04_cloudDiskFileFromTheBoardReachesTheOtherMemberAndOpensForTheSender() {
        val backend = ImTestSupport.chooseServer(ImTestSupport.startBackend("""{"config":{"secret_config":{"app_file_local_storage":true}}}"""))
        // held is the server's record of the added file; its fileUrl is what the receiver must end
        // up with.
        val held = backend.extraPaths.addFile("u-alice", "0", "budget.xlsx", "cells".toByteArray())
        ImTestSupport.startIm(app, "alice", backend = backend)
        val chat = ImTestSupport.openChat(app, "private", "bob")

        // Alice taps the board's cloud-disk entry, picks budget.xlsx on the cloud-disk page and sends it.
        ImTestSupport.tapBoardEntry(chat) { it is YunFilePlugin }
        // The cloud-disk entry uses a plain start, so its intent is read with nextStartedActivity
        // rather than the for-result form.
        val chooser = Robolectric.buildActivity(com.talrira.im.ui.ChooseFileActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        // Touching rb2 switches the chooser's pager to the cloud-disk page.
        ImTestSupport.touch(chooser.findViewById<android.widget.RadioButton>(com.talrira.feature.filemanager.R.id.rb2))
        // A drawn frame runs the pager's scroll to that page (no frames are drawn here).
        chooser.findViewById<androidx.viewpager.widget.ViewPager>(com.talrira.feature.filemanager.R.id.vp).computeScroll()
        // single() requires exactly one FragmentYunPan among the chooser's fragments.
        val page = chooser.supportFragmentManager.fragments.filterIsInstance<com.talrira.im.ui.FragmentYunPan>().single()
        val rows = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.talrira.feature.filemanager.R.id.recyclerview)
        // The first row exists only after the page's list has loaded and been laid out.
        ImTestSupport.idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        ImTestSupport.touch(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(com.talrira.feature.filemanager.R.id.file_item_layout))
        // The confirm button must be shown once a file is picked.
        assertTrue(chooser.btn_right!!.isShown)
        chooser.btn_right!!.performClick()

        // The open chat shows it; Bob has it as the cloud disk's own file; Alice opens her own bubble and gets the file's bytes.
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").any { it.content is FileMessage && it.uId != null } }
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        // The last bubble is the newest message, the file just sent.
        ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1).performClick()
        // The preview is started from the application context, so its intent is recorded on the
        // application's shadow, not the chat's.
        val preview = Robolectric.buildActivity(io.rong.imkit.activity.MyFilePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val button = preview.findViewById<android.widget.Button>(R.id.rc_ac_btn_download_button)
        // Granted before the click so the download goes ahead without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        button.performClick()
        val open = app.getString(R.string.rc_ac_file_download_open_file_btn)
        // The button's label turns to the open-file text once the download completes.
        ImTestSupport.idleUntil { button.text.toString() == open }
        val sent = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").map { it.content }.filterIsInstance<FileMessage>().single()
        // The downloaded local file must hold the bytes added on the server, "cells".
        assertEquals("cells", File(sent.localPath!!.path!!).readText())
        ImTestSupport.connectAs("bob")
        val received = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "alice").map { it.content }.filterIsInstance<FileMessage>().single()
        assertEquals("budget.xlsx", received.name)
        // The receiver's fileUrl equals the URL the cloud disk holds for the file.
        assertEquals(held.get("fileUrl").asString, received.fileUrl.toString())
    }
}
