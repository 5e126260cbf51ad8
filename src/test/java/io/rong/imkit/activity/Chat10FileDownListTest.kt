/*
 * Robolectric test following a group file to its download list. The zhangsan account sends a file
 * to group g100, and the lisi account downloads it from the chat's preview screen. The sender's
 * client then opens the bubble's download entry and checks who did and did not download. A
 * BackendServer, started with local file storage switched on in its config, backs every step and
 * is closed after the test.
 */
package io.rong.imkit.activity

import android.net.Uri
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginTestEnv
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongIM
import io.rong.imkit.sendMediaMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Chat10FileDownListTest {

    /**
     * A getter, so each use asks Robolectric for the application, which lazy loading creates on
     * the first such call.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun signedInWithIm() {
        // Files are kept on the device, so a group file bubble offers its download list.
        backend = LoginTestEnv.start { it.getAsJsonObject("config").getAsJsonObject("secret_config").addProperty("app_file_local_storage", true) }
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // The send in the test needs a live connection, so setup goes on only once the client
        // reports CONNECTED.
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    @After
    fun stop() = backend.close()

    @Test
    fun chat10_downloadListShowsWhoDownloadedTheGroupFile() {
        // Zhangsan sends a file from his phone to group g100 (with Lisi and Wangwu): the app uploads it and sends it.
        val plan = File(app.cacheDir, "plan.pdf").apply { writeText("the plan") }
        val sent = Message.obtain("g100", Conversation.ConversationType.GROUP, FileMessage.obtain(Uri.fromFile(plan)))
        RongIM.getInstance().sendMediaMessage(app, sent)
        // Waits on the same Message object passed to the send, so it relies on the send updating
        // that instance's status.
        ImTestSupport.idleUntil { sent.sentStatus == Message.SentStatus.SENT }

        // Lisi signs in, opens the file in the group chat and downloads it.
        LoginTestEnv.signIn("lisi", "Secret-42")
        // Both checks are needed: the previous account's connection is already CONNECTED, so
        // checking the status alone could pass before the switch to im_u1002 has happened.
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentUserId == "im_u1002" && RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        val lisiChat = ImTestSupport.openChat(app, "group", "g100")
        ImTestSupport.idleUntil { lisiChat.fragment!!.messageAdapter.count > 0 }
        ImTestSupport.bubble(lisiChat, lisiChat.fragment!!.messageAdapter.count - 1).performClick()
        // Robolectric records the intent the bubble click started without launching it, so the
        // preview is built by hand from that intent.
        val preview = Robolectric.buildActivity(MyFilePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val download = preview.findViewById<Button>(R.id.rc_ac_btn_download_button)
        download.performClick()
        LoginTestEnv.waitFor { download.text.toString() == app.getString(R.string.rc_ac_file_download_open_file_btn) }

        // On Zhangsan's client, his file bubble's download entry opens the list with the message and group.
        ImTestSupport.connectAs("im_u1001")
        val chat = ImTestSupport.openChat(app, "group", "g100")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1).findViewById<TextView>(R.id.rc_download).performClick()
        val list = Robolectric.buildActivity(FileDownListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // downuserList and undownuserList are read statically from FileDownListActivity and filled
        // after the screen starts, hence the wait.
        LoginTestEnv.waitFor { FileDownListActivity.downuserList.isNotEmpty() }

        assertEquals(listOf("李四"), FileDownListActivity.downuserList.map { it.name })
        // The sender himself counts as not having downloaded, listed before the third member.
        assertEquals(listOf("张三", "王五"), FileDownListActivity.undownuserList.map { it.name })
        // The tip on rb1 is formatted with 2, the size of the not-downloaded list.
        assertEquals(String.format(app.getString(R.string.rc_file_download_list_undownload_tip), 2),
            list.findViewById<RadioButton>(R.id.rb1).text.toString())
    }
}
