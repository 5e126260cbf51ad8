/*
 * Robolectric tests of the main screen's messages tab. Messages are put in place by switching the
 * client's account before each send, then MainActivity2 is built and its first fragment's list is
 * checked row by row. The first test checks a private chat's name, unread count, tab badge, a
 * one-character reply summary and the touch that opens the chat. The second checks that a group
 * row's summary grows from a short message to a longer one.
 */
package io.rong.imkit.fragment

import android.widget.ListView
import android.widget.TextView
import com.talrira.im.ui.home.MainActivity2
import org.robolectric.annotation.Config
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Im02ConversationListTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Leaves the client connected as from, so callers reconnect as the reader before building the
     * screen.
     */
    private fun send(from: String, to: String, text: String) {
        ImTestSupport.connectAs(from)
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)),
            null, null, null as IRongCallback.ISendMessageCallback?)
    }

    /**
     * A fixed phone screen plus native graphics gives the rows real measured sizes, which the
     * width and summary checks rely on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun im02_aChatRepliedWithOneCharacterShowsOnTheMessagesTab() {
        ImTestSupport.startIm(app, "alice")
        send("bob", "alice", "hi")
        send("bob", "alice", "在吗？")
        ImTestSupport.connectAs("alice")

        // The main screen's messages tab lists the chat with Bob's name and his two unread messages.
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Runs the main looper's pending tasks so the tab fragment has started before its view is
        // looked up.
        ShadowLooper.idleMainLooper()
        val tab = main.mFragment[0] as ConversationListTabFragment
        val list = tab.requireView().findViewById<ListView>(io.rong.imkit.R.id.rc_list)
        // Exactly one row is expected, since only bob has written to alice.
        ImTestSupport.idleUntil { list.childCount == 1 && ImTestSupport.texts(list.getChildAt(0)).contains("Bob") }
        assertTrue(ImTestSupport.texts(list.getChildAt(0)).contains("Bob"))
        val row = list.adapter.getItem(0) as UIConversation
        assertEquals("bob", row.conversationTargetId)
        // The row view's tag holds the adapter's ViewHolder, which exposes the unread count view.
        val count = (list.getChildAt(0).tag as ConversationListAdapter.ViewHolder).unReadMsgCount
        assertEquals("2", count.text.toString())
        // A positive width shows the badge was laid out, not only given text.
        assertTrue(count.width > 0)
        // The main bar's messages tab shows the total its count listener got.
        val badge = main.findViewById<TextView>(com.talrira.im.R.id.seal_item_num)
        assertTrue(badge.isShown)
        assertEquals("2", badge.text.toString())

        // Alice answers with one character; the row's summary shows it whole.
        send("alice", "bob", "在")
        // The summary puts a space before the message text, so endsWith fails if the one character
        // is cut off or replaced.
        ImTestSupport.idleUntil { ImTestSupport.texts(list.getChildAt(0)).any { it.endsWith(" 在") } }
        assertTrue(ImTestSupport.texts(list.getChildAt(0)).any { it.endsWith(" 在") })

        // A touch on the row opens that chat.
        ImTestSupport.touch(list.getChildAt(0))
        val next = shadowOf(main).nextStartedActivity
        // The chat is addressed by a Uri whose targetId query parameter names the other side.
        assertEquals("bob", next.data!!.getQueryParameter("targetId"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun im02_aGroupRowShowsEachNewSummaryWhole() {
        // The JSON handed to startIm describes group g-sum, with alice and bob in imids.
        ImTestSupport.startIm(app, "alice", """{"groups":[{"id":"g-sum","name":"Team","icon":"","cid":"alice","imids":["alice","bob"]}]}""")
        ImTestSupport.connectAs("bob")
        RongIM.getInstance().sendMessage(Message.obtain("g-sum", Conversation.ConversationType.GROUP, TextMessage.obtain("好")),
            null, null, null as IRongCallback.ISendMessageCallback?)
        ImTestSupport.connectAs("alice")
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val list = (main.mFragment[0] as ConversationListTabFragment).requireView().findViewById<ListView>(io.rong.imkit.R.id.rc_list)
        ImTestSupport.idleUntil { list.childCount == 1 && ImTestSupport.texts(list.getChildAt(0)).any { it.endsWith("好") } }

        // A longer second message is not cut to the first one's width.
        RongIM.getInstance().sendMessage(Message.obtain("g-sum", Conversation.ConversationType.GROUP, TextMessage.obtain("下周例会挪到周三")),
            null, null, null as IRongCallback.ISendMessageCallback?)
        // The same row now has to show eight characters where it showed one.
        ImTestSupport.idleUntil { ImTestSupport.texts(list.getChildAt(0)).any { it.endsWith("下周例会挪到周三") } }
        assertTrue(ImTestSupport.texts(list.getChildAt(0)).any { it.endsWith("下周例会挪到周三") })
    }
}
