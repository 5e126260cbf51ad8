package io.rong.imkit.activity

import android.content.Intent
import android.widget.RadioButton
import com.talrira.backend.BackendServer
import com.talrira.common.ICallback
import com.talrira.feature.login.LoginTestEnv
import com.talrira.im.RongContext
import com.talrira.talrira_rong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Chat10FileDownListTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun signedInWithIm() {
        backend = LoginTestEnv.start()
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
    }

    @After
    fun stop() = backend.close()

    @Test
    fun chat10_downloadListShowsWhoDownloadedTheGroupFile() {
        backend.setGroupMembers("g-files", listOf("im_u1001", "im_u1002"))
        // Zhangsan opened the file of message 42 (what the file preview logs).
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var logged = false
        RongContext.instance.filedowncreateLog(host, "42", "g-files", "plan.pdf", "1024", "im_u1001",
            object : ICallback<Any?>() { override fun onSuccess(data: Any?) { logged = true } })
        LoginTestEnv.waitFor { logged }

        // The file bubble's download entry opens the list with the message and group.
        val list = Robolectric.buildActivity(FileDownListActivity::class.java, Intent(app, FileDownListActivity::class.java)
            .putExtra("messageId", "42").putExtra("targetId", "g-files")).setup().get()
        LoginTestEnv.waitFor { FileDownListActivity.downuserList.isNotEmpty() }

        assertEquals(listOf("张三"), FileDownListActivity.downuserList.map { it.name })
        assertEquals(listOf("李四"), FileDownListActivity.undownuserList.map { it.name })
        assertEquals(String.format(app.getString(R.string.rc_file_download_list_undownload_tip), 1),
            list.findViewById<RadioButton>(R.id.rb1).text.toString())
    }
}
