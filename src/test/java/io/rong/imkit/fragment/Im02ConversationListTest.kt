package io.rong.imkit.fragment

import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.tab.IOnCountChangeListener
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im02ConversationListTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun send(from: String, to: String, text: String) {
        ImTestSupport.connectAs(from)
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)),
            null, null, null as IRongCallback.ISendMessageCallback?)
    }

    @Test
    fun im02_receivedMessagesShowAsOneRowWithTheirUnreadCount() {
        ImTestSupport.startIm(app, "alice")
        send("bob", "alice", "hi")
        send("bob", "alice", "are you there")
        ImTestSupport.connectAs("alice")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ConversationListTabFragment()
        var unread = -1
        tab.setOnCountChangeListener(object : IOnCountChangeListener {
            override fun onCountChange(count: Int) { unread = count }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        ShadowLooper.idleMainLooper()

        val list = tab.requireView().findViewById<ListView>(io.rong.imkit.R.id.rc_list)
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getItem(0) as UIConversation
        assertEquals("bob", row.conversationTargetId)
        assertEquals(2, row.unReadMessageCount)
        assertEquals(2, unread)
        // The row shows the user's name once the app's user-info provider knows it.
        ImTestSupport.idleUntil { (list.adapter.getItem(0) as UIConversation).uiConversationTitle == "Bob" }
        assertTrue(ImTestSupport.texts(list.adapter.getView(0, null, list)).contains("Bob"))

        // Tapping the row opens that chat.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("bob", next.data!!.getQueryParameter("targetId"))
    }
}
