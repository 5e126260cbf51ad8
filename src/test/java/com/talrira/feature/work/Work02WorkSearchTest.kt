/*
 * Syncs the work data through the work tab, then drives the search screen in app mode. A partial
 * keyword must show the no-result view and leave the result list invisible. The full name must
 * list exactly one app, and clicking that row must start the web container.
 */
package com.talrira.feature.work

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.feature.work.activity.WorkAppSearchActivity
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.util.concurrent.TimeUnit

/** The work search (apps only; the build searches in accurate mode: part of a name is not enough) shows "no result"
 * for a keyword naming no app, and lists the work app named by the keyword; tapping it opens it. */
@RunWith(RobolectricTestRunner::class)
class Work02WorkSearchTest {
    @Test
    fun work02_searchFindsAWorkAppAndOpensIt() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val app = RuntimeEnvironment.getApplication()
            // The user opens the work tab, which syncs the work data.
            openWorkTab()
            // runCatching counts a lookup that throws as "not stored yet", so the wait keeps
            // polling until app03 is in the local store.
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }

            val search = Robolectric.buildActivity(WorkAppSearchActivity::class.java).setup().get()
            // Clicking this icon picks the app search before any text is typed.
            search.findViewById<ImageView>(R.id.work_app_search_application).performClick()
            search.findViewById<EditText>(R.id.work_ctl_search_res_text).setText("新闻")
            // Advances the main looper two seconds so any delayed work scheduled by the text
            // change runs before the check.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            waitUntil("the no-result view") { search.findViewById<View>(R.id.work_search_no_res).visibility == View.VISIBLE }
            assertEquals(View.INVISIBLE, search.findViewById<View>(R.id.work_app_search_result).visibility)

            // Typing into the same field replaces the partial keyword, so the second search starts
            // from the no-result state.
            search.findViewById<EditText>(R.id.work_ctl_search_res_text).setText("公司新闻")
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            val results = search.findViewById<StickyListHeadersListView>(R.id.work_app_search_result)
            waitUntil("the results") { results.adapter != null && results.adapter.count > 0 }
            val names = (0 until results.adapter.count).map { (results.adapter.getItem(it) as WorkSearchResultInfo).name }
            assertEquals(listOf("公司新闻"), names)

            // wrappedList is the list inside the sticky-header view; performItemClick with no
            // view, position 0 and id 0 fires its item-click listener for the first row.
            results.wrappedList.performItemClick(null, 0, 0)
            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
        }
    }
}
