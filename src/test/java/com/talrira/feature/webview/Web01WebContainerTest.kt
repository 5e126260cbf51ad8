/*
 * Checks that BusinessContext.webView opens a page by starting CordovaWebViewActivity with the url
 * and the title as extras. Setup builds a plain host activity and writes a small HTML file to the
 * app's files directory. The file's URI is the url passed in.
 */
package com.talrira.feature.webview

import android.app.Activity
import com.talrira.business.BusinessContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** WEB-01: a module opens a page in the web container. */
@RunWith(RobolectricTestRunner::class)
class Web01WebContainerTest {

    private lateinit var host: Activity
    private lateinit var page: File

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        page = File(app.filesDir, "leave.html").apply { writeText("<html><body><script>emp.window.setTitle('x')</script></body></html>") }
    }

    @Test
    fun web01_moduleOpensAPageInTheWebContainer() {
        BusinessContext.webView!!.openWebView(host, page.toURI().toString(), "Leave")
        // The started intent is read from the host's shadow because openWebView is given the host
        // activity to start from.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CordovaWebViewActivity::class.java.name, started.component!!.className)
        assertEquals(page.toURI().toString(), started.getStringExtra("url"))
        assertEquals("Leave", started.getStringExtra("title"))
    }
}
