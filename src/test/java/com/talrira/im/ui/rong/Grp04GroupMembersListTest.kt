/*
 * Drives the group settings screen and its full member list against the backend held by an
 * ImBackendSession, and checks that the list follows a member leaving. The group is first pulled
 * into the local database through GroupRepository on a background coroutine. The settings activity
 * is then built from the intent that startGroupDetailActivity recorded on the host, and the member
 * list from the intent the settings screen started. A quit is made on the server as the departing
 * member before it is announced through EventBus, so the list's reload finds the server already
 * changed.
 */
package com.talrira.im.ui.rong

import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.talrira.im.event.EventManager
import com.talrira.im.model.User
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.talrira.im.repository.GroupRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.talrira.im.model.Group
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp04GroupMembersListTest {

    @Test
    fun grp04_memberCountOpensTheFullMemberListWhichFollowsChanges() {
        // use closes the session when the block ends, even when an assertion inside it fails.
        ImBackendSession().use { s ->
            // The group chat screen loads the group (server -> local database) before its title opens the settings.
            var loaded: Group? = null
            GlobalScope.launch { loaded = GroupRepository(RuntimeEnvironment.getApplication()).get("g100") }
            // waitUntil returns a Boolean rather than throwing, so this assertion is what fails
            // the test if the load never finishes.
            assertTrue(waitUntil { loaded != null })
            val host = ImBackendSession.host()
            startGroupDetailActivity(host, "g100")
            // nextStartedActivity pops the intent that startGroupDetailActivity recorded on the
            // host, so the settings screen gets the same extras a real launch would.
            val detail = Robolectric.buildActivity(GroupDetailActivity2::class.java, shadowOf(host).nextStartedActivity).setup().get()
            // Waiting for the shown name makes sure the group has loaded before its member-count
            // row is touched.
            assertTrue(waitUntil { detail.findViewById<TextView>(R.id.group_name).text.toString() == "项目组" })

            detail.findViewById<View>(R.id.group_member_size_layout).performClick()
            val list = Robolectric.buildActivity(GroupFriendListActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
            // Names are read from the grid's adapter, not from child views, so members count even
            // before layout; every entry must be a User or the cast fails.
            fun names() = (list.findViewById<GridView>(R.id.gridview).adapter as GroupDetailGridAdapter).list.map { (it as User).realName }
            assertEquals(listOf("张三", "李四", "王五"), names())

            // Someone leaves the group: the list reloads the group from the server.
            s.postAs("lisi", "Secret-42", "i/im/group/quit", """{"groupId":"g100"}""")
            // The server change comes first because the event only triggers a reload, which must
            // find the member already gone; it carries the group id and the leaving member's id.
            EventBus.getDefault().post(EventManager.OnGroupQuit("g100", "im_u1002"))
            assertTrue(waitUntil { names() == listOf("张三", "王五") })
        }
    }
}
