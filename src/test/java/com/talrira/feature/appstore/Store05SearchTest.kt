/*
 * Tests the store search against a local backend. A touch on the search button must start
 * AppStoreSearchActivity. Typed text must fill the result list with the names that contain it, and
 * text that matches nothing must hide the list and show the no-result view.
 */
package com.talrira.feature.appstore

import android.view.View
import android.widget.EditText
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.activity.AppStoreSearchActivity
import com.talrira.im.testsupport.ImTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** The store's search lists the apps whose name holds the typed text; text nothing matches shows "no result". */
@RunWith(RobolectricTestRunner::class)
class Store05SearchTest {
    @Test
    fun store05_searchFindsAppsByName() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            // The search button is driven by a touch through ImTestSupport.touch, not by
            // performClick.
            ImTestSupport.touch(store.findViewById(R.id.appstore_search_btn))
            val started = shadowOf(store).nextStartedActivity
            assertEquals(AppStoreSearchActivity::class.java.name, started.component?.className)
            val search = Robolectric.buildActivity(AppStoreSearchActivity::class.java, started).setup().get()
            val results = search.findViewById<StickyListHeadersListView>(R.id.work_app_search_result)

            // Setting the text is the only input; no submit follows, so the results must come from
            // the server after the text changes.
            search.findViewById<EditText>(R.id.work_ctl_search_res_text).setText("报")
            // Waiting on both visibility and content covers a list that is shown before it fills.
            waitUntil("the results") { results.visibility == View.VISIBLE && results.appNames().isNotEmpty() }
            assertEquals(listOf("报销"), results.appNames())

            search.findViewById<EditText>(R.id.work_ctl_search_res_text).setText("不存在的应用")
            waitUntil("no result") { search.findViewById<View>(R.id.work_search_no_res).visibility == View.VISIBLE }
            // In the no-result case the list is set to INVISIBLE, which the test requires exactly,
            // rather than GONE.
            assertEquals(View.INVISIBLE, results.visibility)
        }
    }
}
