/*
 * Checks the message long-press menu in a chat signed in as alice. For her own sent message the
 * menu offers forward once and recall; recalling leaves a single stored message holding a
 * RecallNotificationMessage. For a received message recall is absent, forward appears once, and
 * delete empties the stored conversation. connectAs switches the signed-in user, which lets the
 * second test send from another account.
 */
package cn.talrira.feature.rong.im.provider

import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Chat13MessageLongPressTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice")
    }

    @Test
    fun chat13_recallOwnMessageFromTheLongPressMenu() {
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(chat, "oops")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        // Long-presses the message at position 0, the only one in the chat.
        val menu = ImTestSupport.longPress(chat, 0)
        assertEquals(1, ImTestSupport.menuItems(menu).count { it == app.getString(R.string.rc_dialog_item_message_forward) })
        ImTestSupport.choose(menu, app.getString(R.string.rc_dialog_item_message_recall))

        val stored = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob")
        assertEquals(1, stored.size)
        // The recalled message stays stored, but its content is now a recall notice.
        assertTrue(stored[0].content is RecallNotificationMessage)
    }

    @Test
    fun chat13_receivedMessageCannotBeRecalledButCanBeDeleted() {
        ImTestSupport.connectAs("carol")
        // Sent while signed in as carol, so alice receives it in her private chat with carol; the
        // cast selects the send overload with a send-message callback.
        RongIM.getInstance().sendMessage(Message.obtain("alice", Conversation.ConversationType.PRIVATE, TextMessage.obtain("from bob")), null, null, null as io.rong.imlib.IRongCallback.ISendMessageCallback?)
        ImTestSupport.connectAs("alice")
        val chat = ImTestSupport.openChat(app, "private", "carol")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        val menu = ImTestSupport.longPress(chat, 0)
        assertFalse(ImTestSupport.menuItems(menu).contains(app.getString(R.string.rc_dialog_item_message_recall)))
        assertEquals(1, ImTestSupport.menuItems(menu).count { it == app.getString(R.string.rc_dialog_item_message_forward) })
        ImTestSupport.choose(menu, app.getString(R.string.rc_dialog_item_message_delete))

        // After delete, nothing is left stored for the conversation with carol.
        assertEquals(emptyList<Message>(), ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "carol"))
    }
}
