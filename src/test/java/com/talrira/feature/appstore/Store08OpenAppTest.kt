/*
 * Repeats the list-to-detail path for an online web app, then presses "open". The test expects
 * CordovaWebViewActivity to start with the app's address in one of its extras. The detail's
 * version label is awaited first, so the open button acts on server data rather than on the list
 * row alone.
 */
package com.talrira.feature.appstore

import android.content.Intent
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.webview.CordovaWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** "Open" on an online web app goes by its type to the web container with the app's address. */
@RunWith(RobolectricTestRunner::class)
class Store08OpenAppTest {
    @Test
    fun store08_anOnlineWebAppOpensInTheWebContainer() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            val list = store.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the app list") { list.appNames().isNotEmpty() }
            val position = list.appNames().indexOf("公司新闻")
            list.wrappedList.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            // The intent popped from the store activity is fed straight into a detail activity; a
            // missing start would pass null and fail here.
            val detail = Robolectric.buildActivity(AppstoreAppDetail::class.java, shadowOf(store).nextStartedActivity).setup().get()
            waitUntil("the server's detail") { detail.findViewById<TextView>(R.id.appstore_app_version).text.endsWith("1.0.0") }

            detail.findViewById<TextView>(R.id.appstore_app_open).performClick()
            var web: Intent? = null
            waitUntil("the web container") {
                // The start may be recorded on the detail activity or on the application,
                // depending on the context used to launch it, so both are polled; each poll
                // consumes any intent it returns.
                web = shadowOf(detail).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            // The extra's key is not fixed by the test, so any extra whose string form begins with
            // the address passes, which also allows a query suffix.
            assertTrue(web!!.extras!!.keySet().any { web!!.extras!!.get(it).toString().startsWith("https://example.com/news/index.html") })
        }
    }
}
