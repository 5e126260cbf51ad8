package cn.rongcloud.rce.ui.chat

import android.widget.RadioButton
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ReadReceiptInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Chat06ReadReceiptDetailTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat06_receiptTapShowsWhoReadAndWhoDidNot() {
        ImTestSupport.startIm(app, "alice")
        DBUtils.getInstance().saveModel(Group().apply {
            groupId = "g-rr"
            name = "Team"
            users = mutableListOf(
                User("u1", "Alice", "", "alice", "", "", "Alice"),
                User("u2", "Bob", "", "bob", "", "", "Bob"),
                User("u3", "Carol", "", "carol", "", "", "Carol")
            )
        })
        val chat = ImTestSupport.openChat(app, "group", "g-rr")
        ImTestSupport.typeAndSend(chat, "please read")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.GROUP, "g-rr").isNotEmpty() }
        val sent = ImTestSupport.stored(Conversation.ConversationType.GROUP, "g-rr").single()
        // Bob's read receipt came back.
        sent.readReceiptInfo = ReadReceiptInfo().apply {
            setIsReadReceiptMessage(true)
            respondUserIdList = hashMapOf("bob" to System.currentTimeMillis())
        }

        chat.fragment!!.onReadReceiptStateClick(sent)
        ImTestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(ReadReceiptDetailActivity2::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val read = detail.findViewById<RadioButton>(R.id.button_segment_read)
        val unread = detail.findViewById<RadioButton>(R.id.button_segment_unread)
        ImTestSupport.idleUntil { detail.unreadMember.isNotEmpty() }

        assertEquals(app.getString(R.string.rce_read_receipt_read_number, 1), read.text.toString())
        assertEquals(app.getString(R.string.rce_read_receipt_unread_number, 1), unread.text.toString())
        assertEquals(listOf("carol"), detail.unreadMember.map { it.memberId })
    }
}
