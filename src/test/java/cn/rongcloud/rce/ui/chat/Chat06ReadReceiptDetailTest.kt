package cn.rongcloud.rce.ui.chat

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.widget.adapter.MessageListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Chat06ReadReceiptDetailTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat06_receiptTapShowsWhoReadAndWhoDidNot() {
        ImTestSupport.startIm(app, "alice", """{"groups":[{"id":"g-rr","name":"Team","icon":"","cid":"alice","imids":["alice","bob","carol"]}]}""")
        val chat = ImTestSupport.openChat(app, "group", "g-rr")
        ImTestSupport.typeAndSend(chat, "please read")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }
        // Alice asks the group for read receipts on her message with the request button under it.
        val list = chat.findViewById<ListView>(io.rong.imkit.R.id.rc_list)
        ImTestSupport.idleUntil { list.childCount > 0 }
        val holder = (list.getChildAt(0) as ViewGroup).tag as MessageListAdapter.ViewHolder
        assertEquals(View.VISIBLE, holder.readReceiptRequest.visibility)
        ImTestSupport.touch(holder.readReceiptRequest)
        // While nobody has read it, the read page of its detail says so.
        ImTestSupport.idleUntil { holder.readReceiptStatus.isShown }
        ImTestSupport.touch(holder.readReceiptStatus)
        ImTestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val none = Robolectric.buildActivity(ReadReceiptDetailActivity2::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ImTestSupport.idleUntil { none.unreadMember.isNotEmpty() }
        ImTestSupport.touch(none.findViewById(R.id.button_segment_read))
        assertEquals(listOf(app.getString(R.string.rce_read_receipt_none_read)), ImTestSupport.texts(page(none)))
        // Bob opens the group chat on his device and so reads it; Carol does not.
        ImTestSupport.connectAs("bob")
        ImTestSupport.openChat(app, "group", "g-rr")
        ImTestSupport.connectAs("alice")

        // Alice touches the unread status now under her message.
        ImTestSupport.idleUntil { holder.readReceiptStatus.isShown }
        ImTestSupport.touch(holder.readReceiptStatus)
        ImTestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ReadReceiptDetailActivity2::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(ReadReceiptDetailActivity2::class.java, started).setup().get()
        val read = detail.findViewById<RadioButton>(R.id.button_segment_read)
        val unread = detail.findViewById<RadioButton>(R.id.button_segment_unread)
        ImTestSupport.idleUntil { detail.unreadMember.isNotEmpty() }

        assertEquals(app.getString(R.string.rce_read_receipt_read_number, 1), read.text.toString())
        assertEquals(app.getString(R.string.rce_read_receipt_unread_number, 1), unread.text.toString())
        assertEquals(listOf("carol"), detail.unreadMember.map { it.memberId })

        // The unread page shows Carol, not "All read".
        assertFalse(ImTestSupport.texts(page(detail)).contains(app.getString(R.string.rce_read_receipt_all_read)))

        // A touch on the "read" segment turns to the page of the member who read.
        ImTestSupport.touch(read)
        assertTrue(read.isChecked && !unread.isChecked)
        val page = page(detail)
        ImTestSupport.idleUntil { ImTestSupport.texts(page).contains("Bob") }
        assertTrue(ImTestSupport.texts(page).contains("Bob"))
    }

    /** The page the detail's pager shows. */
    private fun page(detail: ReadReceiptDetailActivity2) = detail.findViewById<ViewPager>(R.id.view_pager_read_receipt).let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
    }
}
