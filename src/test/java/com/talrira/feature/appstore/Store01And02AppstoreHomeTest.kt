/*
 * Runs the store screen against a local backend. It signs zhangsan in, builds AppstoreTabActivity
 * and waits for the all-apps list to fill from the server. Tapping the mine tab must add
 * AppStoreSelfFragment and show it, while AppStoreHomeFragment stays attached but hidden. Lists
 * fill on OkHttp threads, so every read waits through waitUntil.
 */
package com.talrira.feature.appstore

import android.view.View
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.fragment.AppStoreHomeFragment
import com.talrira.feature.appstore.fragment.AppStoreSelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** The app store opens on its "all apps" tab (the server's catalogue, grouped by category); "mine" shows my apps. */
@RunWith(RobolectricTestRunner::class)
class Store01And02AppstoreHomeTest {
    @Test
    fun store01_store02_theStoreOpensOnAllAppsByCategory() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()

            val list = store.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("the app list") { list.appNames().isNotEmpty() }
            // Comparing whole lists checks both the names and their order.
            assertEquals(listOf("请假审批", "报销", "公司新闻", "计算器"), list.appNames())

            // The "mine" tab swaps in the user's installed apps.
            store.findViewById<View>(R.id.appstore_tab_self).performClick()
            // executePendingTransactions runs the tab's fragment change now, so the fragment can
            // be found on the next line.
            store.fragmentManager.executePendingTransactions()
            val mine = store.fragmentManager.fragments.filterIsInstance<AppStoreSelfFragment>().single()
            val mineList = mine.view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("my apps") { mineList.appNames().isNotEmpty() }
            // Together with the next check, this shows that mine holds only the user's installed
            // apps and not the whole catalogue.
            assertTrue(mineList.appNames().containsAll(listOf("请假审批", "公司新闻")))
            assertFalse(mineList.appNames().contains("报销"))
            assertTrue(mine.isVisible)
            assertTrue(store.fragmentManager.fragments.filterIsInstance<AppStoreHomeFragment>().single().isHidden)
        }
    }
}
