/*
 * Tests the chat screen for a private conversation while signed in as alice: its title and
 * settings button, sending typed text, and ignoring blank input. Each test starts the IM session
 * again as alice and opens a chat through the test support helper. It then reads messages back
 * from the store by peer id.
 */
package com.talrira.im.ui.rong

import android.widget.Button
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Chat01ConversationScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connectAlice() {
        ImTestSupport.startIm(app, "alice")
    }

    @Test
    fun chat01_privateChatShowsThePeerNameAndOpensItsSettings() {
        val activity = ImTestSupport.openChat(app, "private", "bob")
        ShadowLooper.idleMainLooper()

        // Bob's name as the server's address book has it.
        assertEquals("Bob", activity.mHeadTitleView!!.text.toString())
        assertTrue(activity.findViewById<Button>(R.id.btn_right).isShown)
        activity.findViewById<Button>(R.id.btn_right).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FriendDetailActivity::class.java.name, next.component!!.className)
        // The settings screen receives the peer's id under the targetId extra.
        assertEquals("bob", next.getStringExtra("targetId"))
    }

    @Test
    fun chat02_typedTextIsSentToThePeerAndShownInTheList() {
        val activity = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(activity, "hello bob")
        // Sending finishes later, so the looper is turned until the message shows in the adapter.
        ImTestSupport.idleUntil { activity.fragment!!.messageAdapter.count > 0 }

        assertEquals(listOf("hello bob"), ImTestSupport.storedTexts("bob"))
        assertEquals(1, activity.fragment!!.messageAdapter.count)
        // Bob's side of the store got it as an incoming message.
        ImTestSupport.connectAs("bob")
        // After connecting as bob, the same text is read from bob's conversation with alice.
        assertEquals(listOf("hello bob"), ImTestSupport.storedTexts("alice"))
    }

    @Test
    fun chat02_blankInputSendsNothing() {
        val activity = ImTestSupport.openChat(app, "private", "carol")
        ImTestSupport.typeAndSend(activity, "   ")
        // Gives any send work time to run and the looper a turn, so an empty store below means
        // nothing was sent rather than not sent yet.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()

        assertEquals(emptyList<String>(), ImTestSupport.storedTexts("carol"))
    }
}
