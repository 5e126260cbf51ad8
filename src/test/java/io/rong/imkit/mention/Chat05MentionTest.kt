/*
 * Robolectric test of mentions in a group chat. With group g-plan saved in the app's database,
 * typing @ starts MyMemberMentionedActivity. A touch on one member's row is expected to put the
 * mention into the input. The message then stored for the group must name that member among its
 * mentioned ids.
 */
package io.rong.imkit.mention

import android.widget.ListView
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongExtension
import io.rong.imlib.model.Conversation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Chat05MentionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun chat05_atInAGroupPicksAMemberWhoIsMentionedInTheSentMessage() {
        ImTestSupport.startIm(app, "alice")
        DBUtils.getInstance().saveModel(Group().apply {
            groupId = "g-plan"
            name = "Plan"
            users = mutableListOf(
                User("u1", "Alice", "", "alice", "", "", "Alice"),
                User("u2", "Bob", "", "bob", "", "", "Bob"),
                User("u3", "Carol", "", "carol", "", "", "Carol")
            )
        })
        val chat = ImTestSupport.openChat(app, "group", "g-plan")
        // The input is the RongExtension's edit box, so appending to it goes through the same text
        // change as typing.
        val input = chat.findViewById<RongExtension>(R.id.rc_extension).inputEditText

        input.append("@")
        val picker = Robolectric.buildActivity(MyMemberMentionedActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val members = picker.findViewById<ListView>(R.id.rc_list)
        // The group's members come from the app's group data, off the main thread.
        ImTestSupport.idleUntil { members.adapter.count > 0 }
        // Three users are saved but two rows are expected; the signed-in alice is one of the
        // three.
        assertEquals(2, members.adapter.count)
        // The user touches Bob's row at its centre through the phone window.
        ImTestSupport.idleUntil { members.childCount == 2 }
        ImTestSupport.touch((0 until members.childCount).map { members.getChildAt(it) }.first { ImTestSupport.texts(it).contains("Bob") })
        // Sends what the pick left in the input, with the request text added.
        ImTestSupport.typeAndSend(chat, input.text.toString() + "please review")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.GROUP, "g-plan").isNotEmpty() }

        val sent = ImTestSupport.stored(Conversation.ConversationType.GROUP, "g-plan").single()
        // The id expected is bob, the fourth User constructor argument, not the u2 in its first.
        assertEquals(listOf("bob"), sent.content.mentionedInfo.mentionedUserIdList)
    }
}
