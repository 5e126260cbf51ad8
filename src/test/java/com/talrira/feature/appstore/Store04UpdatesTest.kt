/*
 * Covers the store's updates tab against a local backend in which app01 has been given version
 * 1.1.0. The installed app must appear first, under the needs-upgrade section, and upgrading from
 * the row or from the detail screen must leave 1.1.0 installed for the user. The detail test also
 * checks that after the upgrade the same button offers uninstall, and that a tap asks first
 * without sending a request. waitUntilQuiet and the inline loop return once the backend's request
 * count stays the same for 20 checks in a row.
 */
package com.talrira.feature.appstore

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.fragment.AppStoreUpdateFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** "Updates" puts an installed app with a newer version under "needs upgrade"; upgrading installs the new version. */
@RunWith(RobolectricTestRunner::class)
class Store04UpdatesTest {
    @Test
    fun store04_anAppWithANewVersionIsListedAndUpgraded() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            // publishVersion must run before the store opens, so the first load already sees a
            // newer version than the installed one.
            backend.appStore.publishVersion("app01", "1.1.0")
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            store.findViewById<View>(R.id.appstore_tab_update).performClick()
            store.fragmentManager.executePendingTransactions()
            val list = store.fragmentManager.fragments.filterIsInstance<AppStoreUpdateFragment>().single()
                .view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the update list") { list.appNames().isNotEmpty() }
            val first = list.adapter.getItem(0) as AppstoreApplicationInfo
            assertEquals("请假审批", first.name)
            // sectionName decides which header the row sits under; the upgrade candidate must be
            // under needs upgrade.
            assertEquals(store.getString(R.string.appstore_section_need_upgrade), first.sectionName)

            val row = list.adapter.getView(0, null, FrameLayout(store))
            // The row's download button starts the upgrade directly; no confirmation dialog comes
            // up in this path.
            row.findViewById<View>(R.id.appstore_app_download).performClick()
            waitUntil("the upgrade") { backend.appStore.installed("u1001")["app01"] == "1.1.0" }
            // Let the store's refresh after the install finish before the backend closes.
            var seen = -1
            var still = 0
            // Each pass reads the request count. still grows while the count is unchanged and
            // resets to 0 on any new request, so the wait ends after 20 quiet passes, about one
            // second at 50 ms per pass. For example, counts 5, 5, 6 reset still at 6, and it then
            // has to climb to 20 again.
            waitUntil("the refresh") { val n = backend.requestCount(); still = if (n == seen) still + 1 else 0; seen = n; still >= 20 }
        }
    }

    @Test
    fun store04_theDetailUpgradesOnceThenOffersTheUninstall() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            backend.appStore.publishVersion("app01", "1.1.0")
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            store.findViewById<View>(R.id.appstore_tab_update).performClick()
            store.fragmentManager.executePendingTransactions()
            val list = store.fragmentManager.fragments.filterIsInstance<AppStoreUpdateFragment>().single()
                .view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the update list") { list.appNames().isNotEmpty() }
            // performItemClick on the wrapped ListView fires the list's item click handler, which
            // starts the detail screen whose intent is read next.
            list.wrappedList.performItemClick(list.adapter.getView(0, null, list), 0, 0L)
            val detail = Robolectric.buildActivity(AppstoreAppDetail::class.java, shadowOf(store).nextStartedActivity).setup().get()
            val download = detail.findViewById<TextView>(R.id.appstore_app_download)
            // The detail fills its button from server calls, so the test waits for them to finish
            // before reading the text.
            waitUntilQuiet(backend)
            // The server's detail leaves the pending upgrade on the button.
            assertEquals(detail.getString(R.string.appstore_button_upgrade), download.text.toString())

            download.performClick()
            waitUntil("the upgrade") { backend.appStore.installed("u1001")["app01"] == "1.1.0" }
            waitUntil("the uninstall button") { download.text.toString() == detail.getString(R.string.appstore_button_uninstall) }
            waitUntilQuiet(backend)
            // The count is taken after traffic settles, so any increase after the next tap would
            // mean a new request.
            val requests = backend.requestCount()
            // The button now says uninstall, and a tap asks to uninstall instead of installing again.
            download.performClick()
            waitUntil("the uninstall question") { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            // An unchanged count shows the tap only opened the question.
            assertEquals(requests, backend.requestCount())
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Waiting again after cancelling leaves no request in flight when the backend closes.
            waitUntilQuiet(backend)
        }
    }

    /** Runs the looper until the backend has had no request for a while. */
    private fun waitUntilQuiet(backend: BackendServer) {
        // seen starts at -1, which no request count equals, so the first pass always sets still to
        // 0.
        var seen = -1
        var still = 0
        waitUntil("the requests to settle") { val n = backend.requestCount(); still = if (n == seen) still + 1 else 0; seen = n; still >= 20 }
    }
}
