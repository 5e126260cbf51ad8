package io.rong.imkit.activity

import android.net.Uri
import android.widget.RadioButton
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.common.ICallback
import com.talrira.feature.login.LoginTestEnv
import com.talrira.im.RongContext
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Chat10FileDownListTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun signedInWithIm() {
        // Files are kept on the device, so a group file bubble offers its download list.
        backend = LoginTestEnv.start { it.getAsJsonObject("config").getAsJsonObject("secret_config").addProperty("app_file_local_storage", true) }
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
    }

    @After
    fun stop() = backend.close()

    @Test
    fun chat10_downloadListShowsWhoDownloadedTheGroupFile() {
        // Zhangsan sends a file to group g100 (with Lisi and Wangwu) and opened it (what the file preview logs).
        val file = FileMessage().apply { name = "plan.pdf"; size = 1024; fileUrl = Uri.parse("http://files.example/plan.pdf") }
        val sent = Message.obtain("g100", Conversation.ConversationType.GROUP, file)
        RongIM.getInstance().sendMessage(sent, null, null, null as IRongCallback.ISendMessageCallback?)
        val chat = ImTestSupport.openChat(app, "group", "g100")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        var logged = false
        RongContext.instance.filedowncreateLog(chat, sent.uId, "g100", "plan.pdf", "1024", "im_u1001",
            object : ICallback<Any?>() { override fun onSuccess(data: Any?) { logged = true } })
        LoginTestEnv.waitFor { logged }

        // The file bubble's download entry opens the list with the message and group.
        ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1).findViewById<TextView>(R.id.rc_download).performClick()
        val list = Robolectric.buildActivity(FileDownListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        LoginTestEnv.waitFor { FileDownListActivity.downuserList.isNotEmpty() }

        assertEquals(listOf("张三"), FileDownListActivity.downuserList.map { it.name })
        assertEquals(listOf("李四", "王五"), FileDownListActivity.undownuserList.map { it.name })
        assertEquals(String.format(app.getString(R.string.rc_file_download_list_undownload_tip), 2),
            list.findViewById<RadioButton>(R.id.rb1).text.toString())
    }
}
