/*
 * Tests the chat's file preview screen, MyFilePreviewActivity, against a configured backend while
 * switching the IM connection between two ids. Setup turns on local file storage and a share
 * module in the server's config, signs in, and waits for the IM connection. openPreview connects
 * as the sender to send, reconnects as the receiver, opens their private chat and taps the bubble
 * at the last position; the preview intent this starts is then built into an activity. The tests
 * cover online preview, the download button, the automatic download of a small file, and sharing
 * the downloaded file as a content URI.
 */
package io.rong.imkit.activity

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginTestEnv
import com.talrira.talrira_rong.R
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.RongIM
import io.rong.imkit.sendMediaMessage
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Chat09FilePreviewTest {

    /**
     * A getter rather than a stored value, so every use asks RuntimeEnvironment at that moment.
     * With lazy loading, the application is created on first request.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun signedInWithIm() {
        // Files are kept on the device, so a file bubble opens the app's preview screen; its share menu offers WeChat.
        backend = LoginTestEnv.start {
            // The lambda edits the server's seed JSON before start. Both objects must already
            // exist in it, because getAsJsonObject returns null for a missing member and the
            // addProperty call then fails.
            it.getAsJsonObject("config").getAsJsonObject("secret_config").addProperty("app_file_local_storage", true)
            it.getAsJsonObject("config").getAsJsonObject("function_list").addProperty("share_module", "wxChat")
        }
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // Waits until the IM client reports CONNECTED, so every test begins with a live
        // connection.
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    @After
    fun stop() = backend.close()

    /** Lisi sends a file to Zhangsan ([send], connected as Lisi), who taps its bubble in their chat: the preview screen it opens. */
    private fun openPreview(send: () -> Unit): MyFilePreviewActivity {
        // im_u1002 sends and im_u1001 receives. The connection is switched back before the chat
        // opens, so the chat is seen from the receiver's side.
        ImTestSupport.connectAs("im_u1002")
        send()
        ImTestSupport.connectAs("im_u1001")
        val chat = ImTestSupport.openChat(app, "private", "im_u1002")
        // Waits until the adapter holds at least one message, then taps the bubble at the last
        // position.
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1).performClick()
        // The tap's intent is taken from the application's record of started activities and built
        // into the preview screen.
        return Robolectric.buildActivity(MyFilePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Posts JSON straight to the server with an Emp-Info header: an empty object without a token,
     * or the usertoken otherwise. The caller owns the returned Response; the delete call below
     * closes it.
     */
    private fun post(path: String, json: String, token: String? = null) = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + backend.ecode() + "/" + path)
            .header("Emp-Info", if (token == null) "{}" else """{"usertoken":"$token"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()

    /**
     * Kept across calls because nextStartedActivity removes each intent it returns. opened()
     * stores them here so later calls still see them.
     */
    private val started = mutableListOf<android.content.Intent>()

    /** The web pages the app's web view was started on (the preview URL is in the intent's extras). */
    private fun opened(preview: MyFilePreviewActivity): List<String> {
        // Drains the preview's pending intents, then the application's, until both give null,
        // which ends the sequence.
        generateSequence { shadowOf(preview).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.forEach { started += it }
        // Collects every String extra of every stored intent and keeps only http URLs containing
        // docviewer, so other started screens are ignored.
        return started.flatMap { i -> i.extras?.let { e -> e.keySet().mapNotNull { e.get(it) as? String } }.orEmpty() }
            .filter { it.startsWith("http") && it.contains("docviewer") }
    }

    @Test
    fun chat09_onlinePreviewOpensTheViewerPageForTheFile() {
        // A held file, addressed with a version query.
        val entry = backend.extraPaths.addFile("u1002", "0", "plan.pdf", "%PDF".toByteArray())
        // The query stays part of the message's URL. The expected viewer address below URL-encodes
        // all of it, query included.
        val held = entry.get("fileUrl").asString + "?v=2"
        val preview = openPreview {
            val file = FileMessage().apply { name = "plan.pdf"; size = 2048; fileUrl = Uri.parse(held) }
            RongIM.getInstance().sendMessage(Message.obtain("im_u1001", Conversation.ConversationType.PRIVATE, file),
                null, null, null as IRongCallback.ISendMessageCallback?)
        }
        assertEquals("plan.pdf", preview.findViewById<TextView>(R.id.rc_ac_tv_file_name).text.toString())

        preview.findViewById<TextView>(R.id.online_preview).performClick()
        // Runs the main looper until a docviewer page has been started, or until the default
        // timeout.
        LoginTestEnv.waitFor { opened(preview).isNotEmpty() }

        // The expected address is base URL, then ecode, then docviewer/view?src= followed by the
        // encoded file URL. For example, the held URL's '?' becomes %3F and its '=' becomes %3D.
        assertEquals(listOf(backend.baseUrl() + backend.ecode() + "/docviewer/view?src=" + java.net.URLEncoder.encode(held, "UTF-8")), opened(preview))

        // Lisi deletes it from his cloud disk (the disk's delete, with his session): the server
        // refuses the file and its preview.
        val lisi = JsonParser.parseString(post("am/sec/auth", """{"username":"lisi","password":"Secret-42"}""").body()!!.string())
            .asJsonObject.getAsJsonObject("data").get("usertoken").asString
        // Deletes through the cloud disk API with the sender's token. The response is closed
        // because only the effect is needed.
        post("i/yunpan/file/delete", """{"ids":"${entry.get("id").asString}"}""", lisi).close()
        // A direct fetch of the held URL must now return 404, which confirms the delete before the
        // preview is tapped again.
        assertEquals(404, OkHttpClient().newCall(Request.Builder().url(held).build()).execute().code())
        preview.findViewById<TextView>(R.id.online_preview).performClick()
        // This second tap is expected to show a toast instead of opening a page. The wait polls
        // the latest toast's text.
        LoginTestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "文件不存在" }
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chat09_downloadBringsTheReceivedFileOntoTheDevice() {
        // Lisi sends a file from his phone: the app uploads it and sends it.
        val plan = File(app.cacheDir, "plan.pdf").apply { writeText("the plan") }
        val preview = openPreview {
            // FileMessage.obtain from a file URI, sent through sendMediaMessage, takes the upload
            // path rather than the preset fileUrl of the online preview test.
            val sent = Message.obtain("im_u1001", Conversation.ConversationType.PRIVATE, FileMessage.obtain(Uri.fromFile(plan)))
            RongIM.getInstance().sendMediaMessage(app, sent)
            // Waits for SENT so the message is delivered before the receiver reconnects.
            ImTestSupport.idleUntil { sent.sentStatus == Message.SentStatus.SENT }
        }
        val button = preview.findViewById<Button>(R.id.rc_ac_btn_download_button)
        // Storage is not granted yet, so unlike in openSmallFile nothing is fetched on open, and
        // the button still offers to begin the download.
        assertEquals(app.getString(R.string.rc_ac_file_preview_begin_download), button.text.toString())

        // Granted only now, just before the tap, so the download starts from the button.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        button.performClick()
        LoginTestEnv.waitFor { button.text.toString() == app.getString(R.string.rc_ac_file_download_open_file_btn) }

        assertEquals(app.getString(R.string.rc_ac_file_download_open_file_btn), button.text.toString())
        // Reads the last message stored in the conversation with im_u1002. Its localPath must
        // point to a file whose contents match what was sent.
        val received = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "im_u1002").last().content as FileMessage
        assertEquals("the plan", File(received.localPath!!.path!!).readText())
    }

    /** With storage allowed, a file under 5 MB is fetched when its preview opens, without a tap. */
    private fun openSmallFile(): MyFilePreviewActivity {
        val plan = File(app.cacheDir, "plan.pdf").apply { writeText("the plan") }
        // Granted before the preview opens, so a file of a few bytes, well under 5 MB, is fetched
        // on open without a tap.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val preview = openPreview {
            val sent = Message.obtain("im_u1001", Conversation.ConversationType.PRIVATE, FileMessage.obtain(Uri.fromFile(plan)))
            RongIM.getInstance().sendMediaMessage(app, sent)
            ImTestSupport.idleUntil { sent.sentStatus == Message.SentStatus.SENT }
        }
        val button = preview.findViewById<Button>(R.id.rc_ac_btn_download_button)
        // Returns only once the button shows the open-file label, meaning the download has
        // finished.
        LoginTestEnv.waitFor { button.text.toString() == app.getString(R.string.rc_ac_file_download_open_file_btn) }
        return preview
    }

    @Test
    fun chat09_aSmallFileDownloadsWhenItsPreviewOpens() {
        val button = openSmallFile().findViewById<Button>(R.id.rc_ac_btn_download_button)

        assertEquals(app.getString(R.string.rc_ac_file_download_open_file_btn), button.text.toString())
    }

    @Test
    fun chat09_sharingTheDownloadedFileToWeChatSendsAContentUri() {
        // WeChat is on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" } })
        val preview = openSmallFile()

        // The share menu's second entry (after transfer) is WeChat.
        preview.mBtnRight!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<GridView>(R.id.share_gridview).performItemClick(null, 1, 1)

        // The started intent wraps the share intent in EXTRA_INTENT, and the stream that share
        // intent carries must use the content scheme.
        val shared = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }
}
