/*
 * Robolectric test in which an image message sent by bob is opened from alice's chat. The open
 * must start MyPicturePagerActivity carrying the message, and a tap on the viewer's content must
 * finish it.
 */
package io.rong.imkit.activity

import android.net.Uri
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Chat11ImageViewerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat11_imageBubbleOpensTheViewerWhichClosesOnTap() {
        ImTestSupport.startIm(app, "alice")
        // A 16-byte file of zeros, enough for the local picture Uri to point at an existing file.
        val picture = Uri.fromFile(File(app.cacheDir, "picture.png").apply { writeBytes(ByteArray(16)) })
        // The thumbnail is on the file server, the picture itself on the sender's device.
        val thumb = Uri.parse("http://127.0.0.1:9/thumb.png")
        // Bob sends alice a picture; alice opens the chat.
        ImTestSupport.connectAs("bob")
        // The cast picks the sendMessage overload whose last argument is an ISendMessageCallback;
        // the three nulls leave out push content, push data and the callback.
        RongIM.getInstance().sendMessage(Message.obtain("alice", Conversation.ConversationType.PRIVATE, ImageMessage.obtain(thumb, picture)),
            null, null, null as IRongCallback.ISendMessageCallback?)
        ImTestSupport.connectAs("alice")
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1).performClick()
        // Read from the chat activity's shadow, since the viewer is started from the chat screen.
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(MyPicturePagerActivity::class.java.name, intent.component!!.className)
        assertEquals(thumb, (intent.getParcelableExtra<Message>("message")!!.content as ImageMessage).thumUri)
        val viewer = Robolectric.buildActivity(MyPicturePagerActivity::class.java, intent).setup().get()

        // Child 0 of android.R.id.content is the viewer's own root view, the area a user taps.
        viewer.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(viewer.isFinishing)
    }
}
