/*
 * Runs the public-service contacts screen inside an IM backend session that lasts for the use
 * block. Once loading ends, the list holds the one subscribed account and the empty layout is
 * hidden, and a keyword that matches no account empties the list.
 */
package com.mivinia.call.activity

import android.view.View
import com.mivinia.call.widget.SearchView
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

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Pub04PublicServiceContactsTest {

    @Test
    fun pub04_listsTheSubscribedAccountsAndFiltersByKeyword() {
        ImBackendSession().use {
            val screen = Robolectric.buildActivity(PublicServiceContactsActivity::class.java).setup().get()

            // The result of waitUntil is asserted, so a list that never loads fails here instead
            // of at the name check.
            assertTrue(waitUntil { screen.userIndexableList.isNotEmpty() })
            assertEquals(listOf("公司新闻"), screen.userIndexableList.map { it.name })
            assertEquals(View.GONE, screen.findViewById<View>(R.id.contact_frequent_list_empty_layout).visibility)

            screen.findViewById<SearchView>(R.id.contact_frequent_list_search).mKeyWordView.setText("服务台")
            // 服务台 matches no subscribed account, so filtering leaves no names even though the
            // unfiltered list was not empty.
            assertEquals(emptyList<String>(), screen.userIndexableList.map { it.name })
        }
    }
}
