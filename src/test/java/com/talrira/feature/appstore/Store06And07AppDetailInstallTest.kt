/*
 * Walks a store app from the home list to an installed copy against a local backend started for
 * this test. The row's tap yields an intent, and the test replays it into a real detail activity.
 * Before pressing install, the test waits for that activity to show the server's version. Success
 * is checked in two places: the backend's per-user installed map and the unpacked index.html on
 * disk.
 */
package com.talrira.feature.appstore

import android.content.Intent
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** Tapping a store app opens its detail from the server; "install" downloads the packaged web app and records it. */
@RunWith(RobolectricTestRunner::class)
class Store06And07AppDetailInstallTest {
    @Test
    fun store06_store07_theDetailShowsTheAppAndInstallsIt() {
        // use closes the backend even when an assertion throws, so no server outlives the test.
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            val list = store.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the app list") { list.appNames().isNotEmpty() }
            val position = list.appNames().indexOf("报销")
            // The row view is built from the adapter for the found position and the click goes to
            // the wrapped ListView; indexOf gives -1 if the name is not listed.
            list.wrappedList.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            // Robolectric only records the start, so the intent is popped here and turned into a
            // real activity on the next step.
            val detailIntent: Intent = shadowOf(store).nextStartedActivity
            assertEquals(AppstoreAppDetail::class.java.name, detailIntent.component!!.className)

            val detail = Robolectric.buildActivity(AppstoreAppDetail::class.java, detailIntent).setup().get()
            val download = detail.findViewById<TextView>(R.id.appstore_app_download)
            // The version label fills in only after the detail arrives from the server, so the
            // introduction and button label are read after this wait.
            waitUntil("the server's detail") { detail.findViewById<TextView>(R.id.appstore_app_version).text.endsWith("2.1.0") }
            assertEquals("差旅与日常报销", detail.findViewById<TextView>(R.id.appstore_app_detail_introduction).text.toString())
            assertEquals(detail.getString(R.string.appstore_button_install), download.text.toString())

            download.performClick()
            // The backend's record is awaited before the button label, which is expected to change
            // once the install completes.
            waitUntil("the install") { backend.appStore.installed("u1001").containsKey("app02") }
            waitUntil("the uninstall button") { download.text.toString() == detail.getString(R.string.appstore_button_uninstall) }
            assertEquals(true, java.io.File(com.talrira.util.PathUtil.getMicroAppDir("app02"), "index.html").readText().contains("报销"))
        }
    }
}
