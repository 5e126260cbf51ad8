/*
 * Tests the group list screen in view mode against a backend session. Only the user's favourite
 * group is listed, and tapping it starts the group chat. A search with no match keeps the search
 * field, so clearing it brings the group back. Each test opens a session that is closed when its
 * block ends, starts the screen from the host activity and waits on the list's adapter.
 */
package com.talrira.im.ui.rong

import android.view.View
import android.widget.ListView
import com.mivinia.call.widget.SearchView
import com.talrira.im.api.UserGroupsDataItem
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

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp01GroupListTest {

    @Test
    fun grp01_myFavouriteGroupsAreListedAndATapOpensTheGroupChat() {
        ImBackendSession().use {
            val host = ImBackendSession.host()
            startGroupListActivity(host, GroupListModes.MODE_VIEW)
            val screen = Robolectric.buildActivity(GroupListActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()
            val list = screen.findViewById<ListView>(R.id.call_group_list)

            // The list is filled later, so waitUntil polls the adapter and returns whether the
            // condition came true.
            assertTrue(waitUntil { list.adapter.count > 0 })
            // Of the user's two groups only the favourite one is listed.
            assertEquals(listOf("项目组"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as UserGroupsDataItem).name })

            list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
            val chat = shadowOf(screen).nextStartedActivity
            // The started chat carries the group id as the targetId query parameter of its data
            // URI.
            assertEquals("g100", chat.data!!.getQueryParameter("targetId"))
        }
    }

    @Test
    fun grp01_aSearchWithoutMatchKeepsTheSearchFieldToClearIt() {
        ImBackendSession().use {
            val host = ImBackendSession.host()
            startGroupListActivity(host, GroupListModes.MODE_VIEW)
            val screen = Robolectric.buildActivity(GroupListActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()
            val list = screen.findViewById<ListView>(R.id.call_group_list)
            val search = screen.findViewById<SearchView>(R.id.call_group_list_search)
            assertTrue(waitUntil { list.adapter.count > 0 })

            search.mKeyWordView.setText("nomatch")
            assertTrue(waitUntil { list.adapter.count == 0 })
            // The field stays, so the user can clear the keyword and get the groups back.
            assertEquals(View.VISIBLE, search.visibility)
            // An empty keyword is expected to show the one favourite group again.
            search.mKeyWordView.setText("")
            assertTrue(waitUntil { list.adapter.count == 1 })
        }
    }
}
