package com.talrira.feature.appstore

import android.view.View
import android.widget.FrameLayout
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.fragment.AppStoreUpdateFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** "Updates" puts an installed app with a newer version under "needs upgrade"; upgrading installs the new version. */
@RunWith(RobolectricTestRunner::class)
class Store04UpdatesTest {
    @Test
    fun store04_anAppWithANewVersionIsListedAndUpgraded() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            backend.appStore.publishVersion("app01", "1.1.0")
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            store.findViewById<View>(R.id.appstore_tab_update).performClick()
            store.fragmentManager.executePendingTransactions()
            val list = store.fragmentManager.fragments.filterIsInstance<AppStoreUpdateFragment>().single()
                .view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the update list") { list.appNames().isNotEmpty() }
            val first = list.adapter.getItem(0) as AppstoreApplicationInfo
            assertEquals("请假审批", first.name)
            assertEquals(store.getString(R.string.appstore_section_need_upgrade), first.sectionName)

            val row = list.adapter.getView(0, null, FrameLayout(store))
            row.findViewById<View>(R.id.appstore_app_download).performClick()
            waitUntil("the upgrade") { backend.appStore.installed("u1001")["app01"] == "1.1.0" }
            // Let the store's refresh after the install finish before the backend closes.
            var seen = -1
            var still = 0
            waitUntil("the refresh") { val n = backend.requestCount(); still = if (n == seen) still + 1 else 0; seen = n; still >= 20 }
        }
    }
}
