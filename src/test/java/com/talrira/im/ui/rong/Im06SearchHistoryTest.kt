/*
 * Tests searching a private chat's history for a keyword. setUp starts the IM client for one user
 * and sends two text messages into a private conversation with another user. search then opens
 * SearchHistoryActivity the way the chat settings do and types the keyword. One test expects
 * exactly one of the two messages to match; the other expects no matches and the empty view's
 * message naming the keyword.
 */
package com.talrira.im.ui.rong

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im06SearchHistoryTest {

    /**
     * A getter, so every read fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice")
        for (text in listOf("lunch at noon", "meeting tomorrow")) {
            // No callback is given, so the sends are not awaited; the tests take the messages to
            // be in the local store when the search runs.
            RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)),
                null, null, null as IRongCallback.ISendMessageCallback?)
        }
    }

    /** The search screen as the chat settings open it, with [keyword] typed into its box. */
    private fun search(keyword: String): SearchHistoryActivity {
        // A bare Activity is enough to record the intent that startSearchHistoryActivity builds.
        val settings = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        startSearchHistoryActivity(settings, "bob", Conversation.ConversationType.PRIVATE, "Bob")
        val intent = shadowOf(settings).nextStartedActivity
        val activity = Robolectric.buildActivity(SearchHistoryActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.search_et).setText(keyword)
        // Idling lets the text-change handling run the search before results are read.
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun im06_keywordFindsTheMatchingMessage() {
        val activity = search("lunch")

        val list = activity.findViewById<ListView>(R.id.listview)
        // Only one of the two sent texts contains "lunch", so exactly one row is expected.
        assertEquals(1, list.adapter.count)
    }

    @Test
    fun im06_keywordWithoutMatchSaysSo() {
        val activity = search("holiday")

        assertEquals(0, activity.findViewById<ListView>(R.id.listview).adapter.count)
        // The empty view must show the resource text formatted with the keyword, matched exactly.
        assertEquals(app.getString(R.string.rc_search_history_empty_message, "holiday"),
            activity.findViewById<TextView>(R.id.empty_view).text.toString())
    }
}
