package com.talrira.im.ui.rong

import android.widget.ListView
import cn.talrira.util.BuildConfigUtil
import com.talrira.color.ColorUtils
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import com.talrira.theme.ThemeM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Grp01GroupListTest {

    /** A build with the theme switch on: the group list tints its rows with the theme colour. */
    object ThemeBuild {
        @JvmField val J_ECODE = "app"
        @JvmField val useTheme = "true"
        @JvmField val useGroupFavorite = "true"
    }

    @Test
    fun grp01_myFavouriteGroupsAreListedAndATapOpensTheGroupChat() {
        ImBackendSession().use {
            val app = RuntimeEnvironment.getApplication()
            BuildConfigUtil.init(app, ThemeBuild::class.java)
            // useTheme: the start's line that stores the theme colours (MyApplication2.appInitBeforeConfig).
            ThemeM.saveThemeColor(ColorUtils.getStringArray(app, com.talrira.im.R.array.theme_color))
            val host = ImBackendSession.host()
            startGroupListActivity(host, GroupListModes.MODE_VIEW)
            val screen = Robolectric.buildActivity(GroupListActivity::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()
            val list = screen.findViewById<ListView>(R.id.call_group_list)

            assertTrue(waitUntil { list.adapter.count > 0 })
            // Of the user's two groups only the favourite one is listed.
            assertEquals(listOf("项目组"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as UserGroupsDataItem).name })

            list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
            val chat = shadowOf(screen).nextStartedActivity
            assertEquals("g100", chat.data!!.getQueryParameter("targetId"))
        }
    }
}
