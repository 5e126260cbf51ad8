package com.talrira.feature.work

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calmelor.widget.stickygridheaders.StickyGridHeadersGridView
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkNewsInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** The work tab shows the synced work apps and the top news; tapping an app opens it. */
@RunWith(RobolectricTestRunner::class)
class Work01WorkHomeTest {
    @Test
    fun work01_theWorkTabShowsAppsAndNewsAndOpensAnApp() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val app = RuntimeEnvironment.getApplication()
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            BusinessContext.work!!.updateWorkData(app, false)
            waitUntil("the work data") { runCatching { com.talrira.realm.WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }

            host.supportFragmentManager.beginTransaction().add(android.R.id.content, WorkHomeFragment()).commitNow()
            val grid = host.findViewById<StickyGridHeadersGridView>(R.id.asset_grid)
            val news = host.findViewById<StickyListHeadersListView>(R.id.work_home_news_up)
            waitUntil("the app grid and news") { grid.adapter != null && news.adapter != null }
            val cells = (0 until grid.adapter.count).map { grid.adapter.getItem(it) as WorkApplicationInfo? }
            assertEquals(listOf("请假审批", "公司新闻"), cells.filterNotNull().map { it.name })
            assertEquals(listOf("年终总结大会通知", "元旦放假安排"), (0 until news.adapter.count).map { (news.adapter.getItem(it) as WorkNewsInfo).title })

            val position = cells.indexOfFirst { it?.name == "公司新闻" }
            grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())
            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            assertTrue(web!!.extras!!.keySet().any { web!!.extras!!.get(it).toString().startsWith("https://example.com/news/index.html") })
        }
    }
}
