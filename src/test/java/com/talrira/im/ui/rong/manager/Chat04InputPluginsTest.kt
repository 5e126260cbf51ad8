package com.talrira.im.ui.rong.manager

import cn.talrira.im.rong.burn.BurnPlugin
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongExtension
import io.rong.imkit.widget.provider.NoticePlugin
import io.rong.imkit.widget.provider.YunFilePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Chat04InputPluginsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat04_privateChatOffersTheConfiguredPluginsAndTheNoticeOpensItsPage() {
        // The server has my files and the notice page configured.
        ImTestSupport.startIm(app, "alice", """{"config":{"function_list":{"my_file":true},"im_config":{"ding_msg_h5":"http://127.0.0.1/ding"}}}""")
        val chat = ImTestSupport.openChat(app, "private", "bob")
        val extension = chat.findViewById<RongExtension>(R.id.rc_extension)
        val plugins = extension.pluginModules

        for (type in listOf(YunFilePlugin::class.java, NoticePlugin::class.java, BurnPlugin::class.java)) {
            assertTrue(type.simpleName, plugins.any { type.isInstance(it) })
        }
        plugins.first { it is NoticePlugin }.onClick(chat.fragment!!, extension)
        // The app's web container opens the notice page.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(CordovaWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1/ding?toImid=bob", page.getStringExtra("url"))
    }
}
