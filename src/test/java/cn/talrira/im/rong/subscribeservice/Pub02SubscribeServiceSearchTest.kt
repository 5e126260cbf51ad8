/*
 * Tests the account search screen against an ImBackendSession. search builds and shows the
 * activity, puts the keyword into the custom search view's field and taps search. The results come
 * back asynchronously into a sticky-header list, so the tests poll the wrapped list's adapter or
 * the empty view. One test checks the matching row and that tapping it launches the detail screen
 * with the account id. The other checks the empty state.
 */
package cn.talrira.im.rong.subscribeservice

import android.view.View
import android.widget.ListView
import cn.talrira.im.rong.subscribeservice.components.SubscribeServiceSearchView
import cn.talrira.im.rong.subscribeservice.ui.search.SearchResultItem
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Pub02SubscribeServiceSearchTest {

    private fun search(keyword: String): SubscribeServiceSearchActivity {
        // visible() attaches the window, so clicks and visibility changes behave as they do on
        // screen.
        val screen = Robolectric.buildActivity(SubscribeServiceSearchActivity::class.java).setup().visible().get()
        // keyWord is the text field inside SubscribeServiceSearchView. Setting its text is all
        // that typing would do here.
        screen.findViewById<SubscribeServiceSearchView>(R.id.rc_edittext_keyword).keyWord.setText(keyword)
        screen.findViewById<View>(R.id.rc_button_search).performClick()
        return screen
    }

    @Test
    fun pub02_searchFindsAnAccountAndOpensIt() {
        ImBackendSession().use {
            val screen = search("服务")
            val results = screen.findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result)
            // A lambda rather than a value, so every call reads the adapter as it is now, after
            // the search has answered.
            val rows = { results.wrappedList.adapter }
            // The null check comes first, so count is never read from a missing adapter.
            assertTrue(waitUntil { rows() != null && rows().count > 0 })
            // Only the account not yet subscribed matches "服务".
            assertEquals(listOf("IT服务台"), (0 until rows().count).map { (rows().getItem(it) as SearchResultItem).data.name })

            // Clicks row 0 with no view. Only the position is passed to the item listener.
            results.wrappedList.performItemClick(null, 0, 0)
            val detail = shadowOf(screen).nextStartedActivity
            assertEquals(SubscribeServiceDetailActivity::class.java.name, detail.component!!.className)
            // The detail screen receives the account id under the mCid extra, the id the detail
            // test opens with.
            assertEquals("ps200", detail.getStringExtra("mCid"))
        }
    }

    @Test
    fun pub02_aKeywordWithNoMatchShowsTheEmptyResult() {
        ImBackendSession().use {
            val screen = search("不存在的号")
            val empty = screen.findViewById<View>(R.id.rc_recyclerview_search_result_empty)
            // Waits for the empty view, because the answer arrives asynchronously.
            assertTrue(waitUntil { empty.visibility == View.VISIBLE })
            // When nothing matches, the result list itself is removed from layout.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.rc_recyclerview_search_result).visibility)
        }
    }
}
