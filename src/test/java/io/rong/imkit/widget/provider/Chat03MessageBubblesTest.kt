package io.rong.imkit.widget.provider

import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.testsupport.ImTestSupport
import android.net.Uri
import io.rong.imkit.RongIM
import io.rong.imkit.activity.MyPicturePagerActivity
import io.rong.message.ImageMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import io.rong.imkit.widget.message.DingMessage
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Chat03MessageBubblesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice")
    }

    /** Bob sends [content] to alice; alice opens the chat (its last row is that message). */
    private fun receive(content: MessageContent) = run {
        ImTestSupport.connectAs("bob")
        RongIM.getInstance().sendMessage(Message.obtain("alice", Conversation.ConversationType.PRIVATE, content),
            null, null, null as IRongCallback.ISendMessageCallback?)
        ImTestSupport.connectAs("alice")
        ImTestSupport.openChat(app, "private", "bob").also { chat ->
            ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        }
    }

    @Test
    fun chat03_receivedTextIsShownInItsBubble() {
        val chat = receive(TextMessage.obtain("see you at five"))

        assertTrue(ImTestSupport.texts(ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1)).contains("see you at five"))
    }

    @Test
    fun chat08_dingBubbleShowsTheNoticeAndOpensItsPage() {
        val chat = receive(DingMessage.obtain("d1", "Fire drill at 3pm", "http://127.0.0.1/notice/d1", "", false))

        val bubble = ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1)
        assertTrue(ImTestSupport.texts(bubble).contains("Fire drill at 3pm"))
        bubble.performClick()
        // The app's web container opens the notice page.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(CordovaWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1/notice/d1", page.getStringExtra("url"))
    }
}
