/*
 * Tests web pages configured as bottom tabs of the main screen. Each test signs in against a local
 * backend and replaces the Tabbar items in the shared configuration. It then builds MainActivity2
 * and idles the looper so the tab fragments load their pages. Afterwards it closes the backend and
 * puts the shipped items back. Each web tab fragment hosts its page as an embedded activity under
 * the id webviewx, reached through the fragment's localActivityManager. The class runs with the
 * EmbeddedActivities shadow.
 */
package com.talrira.feature.webview

import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.testenv.EmbeddedActivities
import com.talrira.configuration.Configuration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** MAIN-06 / WEB-11: a web page configured as a bottom tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EmbeddedActivities::class])
class Main06WebTabTest {

    @Test
    fun main06_web11_eachWebTabHostsItsPageInItsOwnWindow() {
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)
        // A deployment whose configuration makes two intranet pages the bottom tabs (the app ships none).
        val tabbar = Configuration.getInstance().jsonObject.getJSONObject("Tabbar")
        // The shipped array is kept so it can be restored once the activity has read the
        // replacement.
        val shipped = tabbar.getJSONArray("items")
        tabbar.put("items", JSONArray()
            .put(webTab("news", "https://intranet.example/news/index.html", "News"))
            .put(webTab("tasks", "https://intranet.example/tasks/index.html", "Tasks")))

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // 500 ms of looper time lets the tab fragments start their hosted pages before the
        // assertions read them.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        backend.close()
        // Putting the shipped items back keeps the rewritten Tabbar from outliving this test.
        tabbar.put("items", shipped)

        val news = (main.mFragment[0] as CordovaWebViewFragment).localActivityManager.getActivity("webviewx")
        val tasks = (main.mFragment[1] as CordovaWebViewFragment).localActivityManager.getActivity("webviewx")
        // Each tab gets its own window class, by order: the first web tab hosts a WebViewActivity0
        // and the second a WebViewActivity1.
        assertEquals(WebViewActivity0::class.java, news!!.javaClass)
        // the tab shows the hosted page's window
        assertTrue((main.mFragment[0] as CordovaWebViewFragment).containerView.getChildAt(0) === news.window.decorView)
        assertEquals(WebViewActivity1::class.java, tasks!!.javaClass)
        val newsUrl = shadowOf((news as CordovaWebViewActivity).webview).lastLoadedUrl
        assertTrue(newsUrl, newsUrl.startsWith("https://intranet.example/news/index.html"))
        assertTrue(shadowOf((tasks as CordovaWebViewActivity).webview).lastLoadedUrl.startsWith("https://intranet.example/tasks/index.html"))
    }

    @Test
    fun main10_aWebTabsPageSwitchesTheHomeTab() {
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)
        // The shipped tabs and an intranet page as a fifth.
        val tabbar = Configuration.getInstance().jsonObject.getJSONObject("Tabbar")
        val shipped = tabbar.getJSONArray("items")
        // Copying through toString makes a new array, so appending the web tab leaves the shipped
        // array unchanged for the restore.
        tabbar.put("items", JSONArray(shipped.toString()).put(webTab("news", "https://intranet.example/news/index.html", "News")))
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Index 4 is the appended fifth tab; selecting it before idling lets its page load.
        main.mViewPager!!.setCurrentItem(4, false)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        backend.close()
        tabbar.put("items", shipped)

        // The page asks, through the web container's bridge, for the work tab.
        val page = (main.mFragment[4] as CordovaWebViewFragment).localActivityManager.getActivity("webviewx") as CordovaWebViewActivity
        val bridge = shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        bridge.send("""{"cmd":"emp.hometab.switchHomeTab","token":1,"data":{"id":"work"}}""")
        ShadowLooper.idleMainLooper()

        // The command's id work must move the pager to index 2.
        assertEquals(2, main.mViewPager!!.currentItem)
    }

    /**
     * Builds one Tabbar item with identify webviewTab and puts the page's url and title under
     * params.
     */
    private fun webTab(id: String, url: String, title: String) = JSONObject().put("id", id).put("identify", "webviewTab")
        .put("text", title).put("icon", "ic_launcher").put("textColor", "#333333").put("textColorPressed", "#0066ff")
        .put("params", JSONObject().put("url", url).put("title", title))
}
