package io.rong.imkit.mention

import android.widget.ListView
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongExtension
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Chat05MentionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chat05_atInADiscussionPicksAMemberWhoIsMentionedInTheSentMessage() {
        ImTestSupport.startIm(app, "alice")
        var discussionId = ""
        RongIMClient.getInstance().createDiscussion("Plan", listOf("bob", "carol"), object : RongIMClient.ResultCallback<String>() {
            override fun onSuccess(t: String) { discussionId = t }
            override fun onError(e: RongIMClient.ErrorCode?) {}
        })
        val chat = ImTestSupport.openChat(app, "discussion", discussionId)
        val input = chat.findViewById<RongExtension>(R.id.rc_extension).inputEditText

        input.append("@")
        val picker = Robolectric.buildActivity(MyMemberMentionedActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val members = picker.findViewById<ListView>(R.id.rc_list)
        assertEquals(2, members.adapter.count)
        val bob = (0 until members.adapter.count).first { ImTestSupport.texts(members.adapter.getView(it, null, members)).contains("Bob") }
        members.performItemClick(members.adapter.getView(bob, null, members), bob, 0)
        ImTestSupport.typeAndSend(chat, input.text.toString() + "please review")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.DISCUSSION, discussionId).isNotEmpty() }

        val sent = ImTestSupport.stored(Conversation.ConversationType.DISCUSSION, discussionId).single()
        assertEquals(listOf("bob"), sent.content.mentionedInfo.mentionedUserIdList)
    }
}
