/*
 * Tests the friend settings screen for alice's private chat with bob: the pin switch, the mute
 * switch and clearing the history. Before each test alice is signed in and sends bob a text, so
 * the conversation exists for the screen to act on. The tests poll the client's conversation
 * record and the caches with idleUntil, because the switches save their values asynchronously.
 */
package com.talrira.im.ui.rong

import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import cn.talrira.im.rong.model.ConversationInfo
import cn.talrira.im.rong.repository.ConversationInfoRepository
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.model.ConversationKey
import com.talrira.realm.RongRealm
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import com.talrira.talrira_rong.R
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Chat14FriendDetailTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice")
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")),
            null, null, null as IRongCallback.ISendMessageCallback?)
    }

    /**
     * Opens the settings screen for bob, passing the peer as the targetId extra.
     */
    private fun openSettings(): FriendDetailActivity =
        Robolectric.buildActivity(FriendDetailActivity::class.java,
            Intent(app, FriendDetailActivity::class.java).putExtra("targetId", "bob")).setup().get()

    /**
     * Returns the conversation only if the client's callback ran before the call returns.
     * Otherwise it gives null, which is why callers poll it in idleUntil rather than reading it
     * once.
     */
    private fun conversation(): Conversation? {
        var c: Conversation? = null
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "bob", object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(t: Conversation?) { c = t }
            override fun onError(e: RongIMClient.ErrorCode?) {}
        })
        return c
    }

    @Test
    fun chat14_pinSwitchPutsTheChatOnTop() {
        val settings = openSettings()
        ShadowLooper.idleMainLooper()

        settings.findViewById<CheckBox>(R.id.sw_freind_top).performClick()
        ImTestSupport.idleUntil { conversation()?.isTop == true }

        assertTrue(conversation()!!.isTop)
    }

    @Test
    fun im05_muteSwitchIsKeptInTheConversationInfoCache() {
        val settings = openSettings()
        ShadowLooper.idleMainLooper()

        settings.findViewById<CheckBox>(R.id.sw_friend_notfaction).performClick()
        // The conversation key built from bob's id and the private type, used to find the cached
        // conversation info.
        val key = ConversationKey.obtain("bob", Conversation.ConversationType.PRIVATE).key
        // The Realm cache works on the main thread: the lookup runs elsewhere while the looper turns.
        var info: ConversationInfo? = null
        // Each round of the outer poll starts a new lookup off the main thread, turns the looper
        // until it completes and keeps the result. The poll ends once the info reads as do not
        // disturb.
        ImTestSupport.idleUntil {
            val lookup = GlobalScope.async { ConversationInfoRepository(app).get(key) }
            ImTestSupport.idleUntil { lookup.isCompleted }
            info = lookup.getCompleted()
            info?.isDoNotDisturb() == true
        }

        assertTrue(info!!.isDoNotDisturb())
        // The switch's save ends when every cache holds the value: the memory cache at once, the
        // Realm cache once its write has run on the main thread.
        fun stored() = RongRealm.realm?.where(ConversationInfo::class.java)?.equalTo("key", key)?.findFirst()
        ImTestSupport.idleUntil { stored()?.isDoNotDisturb() == true }
        assertTrue(stored()!!.isDoNotDisturb())
        // The mute also reaches the client's conversation record as its notification status.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation()!!.notificationStatus)
    }

    @Test
    fun chat14_clearHistoryAfterConfirmEmptiesTheChat() {
        val settings = openSettings()
        settings.findViewById<android.view.View>(R.id.clean_friend).performClick()
        // Confirms the clear in the latest alert dialog; without this the history stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(emptyList<Message>(), ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob"))
        // Besides the empty store, a toast reports the clear as a success.
        assertEquals(app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast())
    }
}
