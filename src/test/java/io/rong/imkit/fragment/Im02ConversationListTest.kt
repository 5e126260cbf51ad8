package io.rong.imkit.fragment

import android.net.Uri
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import io.rong.imkit.R
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.PrivateConversationProvider
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im02ConversationListTest {

    @Test
    fun im02_listShowsTheChatJustWritten() {
        val app = RuntimeEnvironment.getApplication()
        RongIM.init(app)
        RongIM.getInstance().registerConversationTemplate(PrivateConversationProvider())
        RongIMClient.registerToken("im02-token", "alice")
        RongIM.connect("im02-token", null)

        RongIM.getInstance().sendMessage(
            Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello bob")),
            null, null, null as IRongCallback.ISendMessageCallback?
        )

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyConversationListFragment()
        fragment.setUri(Uri.parse("rong://" + app.packageName + "/conversationlist?private=false"))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val list = fragment.requireView().findViewById<ListView>(R.id.rc_list)
        assertEquals(1, list.adapter.count)
        assertEquals("bob", (list.adapter.getItem(0) as io.rong.imkit.model.UIConversation).conversationTargetId)
    }
}
