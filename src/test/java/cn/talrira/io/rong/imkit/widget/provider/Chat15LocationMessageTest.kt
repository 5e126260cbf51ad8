/*
 * Sends a location from bob to alice and checks alice's chat view of it. After starting IM as
 * alice, the test connects as bob to send, then reconnects as alice so the message is received. It
 * then waits for the chat adapter, checks that the newest bubble names the place, and taps it to
 * build the map preview.
 */
package cn.talrira.io.rong.imkit.widget.provider

import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.location.AMapPreviewActivity
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.LocationMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A location sent in a private chat shows in the receiver's chat as a bubble naming the place, which opens the point. */
@RunWith(RobolectricTestRunner::class)
class Chat15LocationMessageTest {

    /**
     * A getter, so it returns the current test's application on each read.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat15_receivedLocationShowsItsPlaceInTheChat() {
        ImTestSupport.startIm(app, "alice")
        ImTestSupport.connectAs("bob")
        // Sent while connected as bob, addressed to alice in a private conversation, with no
        // callbacks.
        RongIM.getInstance().sendMessage(Message.obtain("alice", Conversation.ConversationType.PRIVATE,
            LocationMessage.obtain(39.9087, 116.3975, "Tian'anmen Square, Beijing", null)),
            null, null, null as IRongCallback.ISendMessageCallback?)
        // Switching back makes the message from bob arrive as a received one in alice's chat.
        ImTestSupport.connectAs("alice")

        val chat = ImTestSupport.openChat(app, "private", "bob")
        // The adapter fills asynchronously, so the test waits for at least one item.
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        // count - 1 selects the newest item, the location just received.
        val bubble = ImTestSupport.bubble(chat, chat.fragment!!.messageAdapter.count - 1)
        assertTrue(ImTestSupport.texts(bubble).contains("Tian'anmen Square, Beijing"))
        // A tap opens the kit's preview of the point.
        bubble.performClick()
        // The tap starts the preview through the application. The activity is built from that
        // intent.
        val preview = Robolectric.buildActivity(AMapPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The preview shows the name and the coordinates on separate lines, latitude first.
        assertTrue(ImTestSupport.texts(preview.window.decorView).contains("Tian'anmen Square, Beijing\n39.9087, 116.3975"))
    }
}
