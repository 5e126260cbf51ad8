/*
 * Drives the work tab end to end against a backend seeded with one extra app. It checks the grid
 * order, the news titles, a single banner page and a reminder badge of 3 on the leave app, then
 * taps the news tile with real touch events. Success means the web container starts with the news
 * address in one of its extras. openWorkTab is shared with the other work tests in this package,
 * and each of them calls it to sync the work data before its own checks.
 */
package com.talrira.feature.work

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calmelor.widget.stickygridheaders.StickyGridHeadersGridView
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkNewsInfo
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** The user opens the signed-in main screen's work tab (it asks the server for the work list). */
fun openWorkTab(): WorkHomeFragment {
    // setup() takes the main screen through create, start and resume; mFragment is its list of
    // page fragments, and the work page is picked by type rather than by index.
    val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
    val work = main.mFragment.first { it is WorkHomeFragment } as WorkHomeFragment
    // With smoothScroll false the pager jumps straight to the page; idling the main looper then
    // runs the callbacks queued by the switch before the fragment is returned.
    main.mViewPager!!.setCurrentItem(main.mFragment.indexOf(work), false)
    ShadowLooper.idleMainLooper()
    return work
}

/**
 * The work tab shows the apps the server gives the signed-in user with their reminder counts, the
 * banners and the top news; tapping an app opens it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Work01WorkHomeTest {
    @Test
    fun work01_theWorkTabShowsTheUsersAppsAndNewsAndOpensAnApp() {
        // The tools group also holds an inspection web app, which lies in the news app's column.
        val seed = com.google.gson.JsonParser.parseString(java.io.File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        val inspect = """{"id":"app05","appId":"app05","name":"巡检记录","type":"H5OL","icon":"","address":"https://example.com/inspect/index.html","badge":false,"canHide":true}"""
        // Index 1 is the second group; the same app is also added to the top-level list, and it is
        // expected as the fourth grid cell.
        seed.getAsJsonObject("work").getAsJsonArray("groups")[1].asJsonObject.getAsJsonArray("apps").add(com.google.gson.JsonParser.parseString(inspect))
        seed.getAsJsonArray("apps").add(com.google.gson.JsonParser.parseString(inspect))
        // The modified seed goes to a temp file deleted when the JVM exits; use closes the backend
        // at the end of the block, even when an assertion fails.
        BackendServer.start(java.io.File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }).use { backend ->
            BootedSignIn.signIn(backend, "lisi", "Secret-42")
            val app = RuntimeEnvironment.getApplication()
            val work = openWorkTab()
            val grid = work.requireView().findViewById<StickyGridHeadersGridView>(R.id.asset_grid)
            val news = work.requireView().findViewById<StickyListHeadersListView>(R.id.work_home_news_up)
            // The cast is to a nullable type and the count falls back to 0, so this works before
            // the adapter exists and for positions that hold no app.
            fun cells() = (0 until (grid.adapter?.count ?: 0)).map { grid.adapter.getItem(it) as WorkApplicationInfo? }
            waitUntil("the app grid and news") { cells().any { it != null } && news.adapter != null }
            assertEquals(listOf("请假审批", "公司新闻", "计算器", "巡检记录"), cells().filterNotNull().map { it.name })
            assertEquals(listOf("年终总结大会通知", "元旦放假安排"), (0 until news.adapter.count).map { (news.adapter.getItem(it) as WorkNewsInfo).title })
            val banner = work.requireView().findViewById<Banner>(R.id.work_home_banner)
            // The banner's first child is its ViewPager; a page count of 1 means the one seeded
            // banner is bound.
            waitUntil("the banner") { (banner.getChildAt(0) as ViewPager).adapter?.count == 1 }
            // Reminder counts are waited for apart from the grid, because the grid can show before
            // its cells carry them.
            waitUntil("the reminder count") { cells().any { it?.reminder == 3 } }
            // getView with a null convertView builds a fresh cell for that position, so the badge
            // can be checked whether or not it is on screen.
            val leave = grid.adapter.getView(cells().indexOfFirst { it?.name == "请假审批" }, null, grid)
            assertEquals(View.VISIBLE, leave.findViewById<View>(R.id.jiaobiao_work_space).visibility)
            assertEquals("3", leave.findViewById<TextView>(R.id.jiaobiao_work_num).text.toString())

            // Drains the starts queued so far, so the wait below can only see what the tap opens.
            while (shadowOf(app).nextStartedActivity != null) { /* what the start opened */ }
            // The user touches the news app's tile at its centre, in the phone window.
            val tile = grid.getChildAt(cells().indexOfFirst { it?.name == "公司新闻" } - grid.firstVisiblePosition)
            // Window coordinates are used because the events go to the decor view, which hit-tests
            // them down to the tile.
            val at = IntArray(2).also { tile.getLocationInWindow(it) }
            val x = at[0] + tile.width / 2f
            val y = at[1] + tile.height / 2f
            val t = android.os.SystemClock.uptimeMillis()
            val window = work.requireActivity().window.decorView
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the up
            // comes 50 ms after the down at the same point.
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
            // Advances the main looper by a second so click work posted by the touch handling
            // runs.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            // The extra's key is not assumed: any extra whose string form begins with the news
            // address passes.
            assertTrue(web!!.extras!!.keySet().any { web!!.extras!!.get(it).toString().startsWith("https://example.com/news/index.html") })
        }
    }
}
