/*
 * Robolectric tests of how received messages look in alice's private chat with bob. Each test has
 * bob send one kind of content through receive and inspects the newest bubble. Text must appear in
 * its bubble, and an image must show a thumbnail fetched from a local MockWebServer. A DingMessage
 * bubble must show its text and open its page in CordovaWebViewActivity.
 */
package io.rong.imkit.widget.provider

import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.testsupport.ImTestSupport
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import io.rong.imkit.widget.AsyncImageView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bubble decodes the fetched thumbnail
    fun chat03_receivedPictureShowsTheServersThumbnailInItsBubble() {
        // An 8×8 PNG painted red; PNG ignores the quality 100, so the red survives encoding
        // exactly.
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // One response is queued, so the server answers only the first fetch with the PNG.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(Buffer().write(png))) }
        val address = Uri.parse(server.url("/thumbs/p1.png").toString())
        val chat = receive(ImageMessage().apply { thumUri = address; remoteUri = address })

        // The shown row's picture bubble has a size, and the server's thumbnail fills it.
        val list = chat.findViewById<android.widget.ListView>(io.rong.imkit.R.id.rc_list)
        // Walks every visible row level by level. generateSequence starts at the row, and each
        // step takes the children of the previous level's ViewGroups. ifEmpty ends the walk once a
        // level has none. single then demands exactly one AsyncImageView with id android.R.id.icon
        // across all rows.
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
            generateSequence(listOf(row)) { level -> level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }.flatten()
        }.filterIsInstance<AsyncImageView>().single { it.id == android.R.id.icon }
        // A non-null bitmap is the sign the fetched thumbnail reached the view.
        ImTestSupport.idleUntil { (shown().drawable as? BitmapDrawable)?.bitmap != null }
        assertTrue(shown().width > 0 && shown().height > 0)
        // The pixel at 4,4 is the middle of the 8×8 source, red if the bubble shows the server's
        // image.
        assertEquals(Color.RED, (shown().drawable as BitmapDrawable).bitmap.getPixel(4, 4))
        // takeRequest gives the first recorded request, whose path shows the bubble asked for the
        // thumbnail.
        assertEquals("/thumbs/p1.png", server.takeRequest().path)
        server.shutdown()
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
