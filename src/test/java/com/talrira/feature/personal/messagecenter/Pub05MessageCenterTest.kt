/*
 * Checks the message centre against a live test backend. The first test opens
 * MessageCenterActivity, waits for its subscription list to hold one row, taps it, and follows the
 * started CordovaWebViewActivity to the push-history page it loads. The second test shuts the
 * backend first, then checks that a failed new-message query leaves the stored update time at its
 * default. Each ImBackendSession is closed by use, so it does not outlive its block.
 */
package com.talrira.feature.personal.messagecenter

import android.widget.TextView
import com.talrira.feature.personal.R
import com.talrira.feature.personal.messagecenter.subscribeservice.api.SubscribeServiceApi
import com.talrira.feature.personal.messagecenter.subscribeservice.ui.util.SpUtils
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Pub05MessageCenterTest {

    @Test
    fun pub05_messageCentreListsSubscriptionsAndOpensTheirPushHistory() {
        // s is the session whose url() builds the expected history address below.
        ImBackendSession().use { s ->
            val screen = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().visible().get()
            val list = screen.findViewById<StickyListHeadersListView>(R.id.recyclerview)

            // The adapter is filled after a server reply, so the row count is polled rather than
            // read once.
            assertTrue(waitUntil { list.adapter.count == 1 })
            val row = list.adapter.getView(0, null, list.wrappedList)
            assertEquals("公司新闻", row.findViewById<TextView>(R.id.name).text.toString())

            list.wrappedList.performItemClick(row, 0, 0)
            val web = shadowOf(screen).nextStartedActivity
            assertEquals(CordovaWebViewActivity::class.java.name, web.component!!.className)
            // The click must hand the web container the history path with the channel id as its
            // only query parameter, here ps100.
            assertEquals(s.url("i/push/history") + "?channelId=ps100", web.getStringExtra("url"))

            // The web container loads the channel's push history, newest first.
            val container = Robolectric.buildActivity(CordovaWebViewActivity::class.java, web).setup().get()
            // The page is fetched over HTTP from the URL the shadowed web view last loaded; it is
            // not rendered.
            val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(container.webview).lastLoadedUrl).build()).execute().body()!!.string()
            // Passes only if the first title is found and lies before the second. If the second is
            // missing its index is -1, the range 0 until -1 is empty, and the check fails.
            assertTrue(page, page.indexOf("新办公楼启用") in 0 until page.indexOf("年会通知"))
        }
    }

    @Test
    fun pub05_aFailedNoticeQueryKeepsItsWindowForTheNextOne() {
        // The session is opened and closed at once, so the query below meets no server.
        ImBackendSession().use { }
        // The server is gone: the query fails, and the next one must ask from the same time again.
        var failed = false
        // Unconfined starts the coroutine on this thread right away, and runCatching turns the
        // thrown error into the failed flag.
        GlobalScope.launch(Dispatchers.Unconfined) { failed = runCatching { SubscribeServiceApi.getIfMessageCenterHasNew() }.isFailure }

        assertTrue(waitUntil { failed })
        // Because the read falls back to "0", the check holds both when the key was never written
        // and when it was written as "0".
        assertEquals("0", SpUtils.getString("messagecenter_updatetime", "0"))
    }
}
