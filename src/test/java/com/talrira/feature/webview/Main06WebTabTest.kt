package com.talrira.feature.webview

import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.testenv.EmbeddedActivities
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
        BootedSignIn.tabs(
            "webviewTab" to JSONObject().put("url", "https://intranet.example/news/index.html").put("title", "News"),
            "webviewTab" to JSONObject().put("url", "https://intranet.example/tasks/index.html").put("title", "Tasks"))

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        backend.close()

        val news = (main.mFragment[0] as CordovaWebViewFragment).localActivityManager.getActivity("webviewx")
        val tasks = (main.mFragment[1] as CordovaWebViewFragment).localActivityManager.getActivity("webviewx")
        assertEquals(WebViewActivity0::class.java, news!!.javaClass)
        // the tab shows the hosted page's window
        assertTrue((main.mFragment[0] as CordovaWebViewFragment).containerView.getChildAt(0) === news.window.decorView)
        assertEquals(WebViewActivity1::class.java, tasks!!.javaClass)
        val newsUrl = shadowOf((news as CordovaWebViewActivity).webview).lastLoadedUrl
        assertTrue(newsUrl, newsUrl.startsWith("https://intranet.example/news/index.html"))
        assertTrue(shadowOf((tasks as CordovaWebViewActivity).webview).lastLoadedUrl.startsWith("https://intranet.example/tasks/index.html"))
    }
}
