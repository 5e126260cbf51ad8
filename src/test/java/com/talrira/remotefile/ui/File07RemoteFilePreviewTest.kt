/*
 * Registers a file with the backend's extra paths, sends emp.openRemoteFile for it and opens the
 * preview screen that starts. After checking the shown name, it taps online preview and waits for
 * an activity started by either the screen or the application. It then searches that intent's
 * extras for a value containing /docviewer/view and expects it to end with the viewer path and the
 * URL-encoded file URL.
 */
package com.talrira.remotefile.ui

import android.widget.TextView
import com.talrira.remotefile.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** FILE-07: a page opens a remote file; the preview screen asks the server's document viewer and opens its page. */
@RunWith(RobolectricTestRunner::class)
class File07RemoteFilePreviewTest {
    /**
     * BackendEnv holds the backend; startBooted starts it in the test and this closes it
     * afterwards.
     */
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun file07_onlinePreviewOpensTheDocumentViewerPage() {
        BackendEnv.startBooted()
        // addFile returns a JSON object whose fileUrl is the address the page passes on.
        val fileUrl = BackendEnv.backend.extraPaths.addFile("u1001", "0", "plan.pdf", "%PDF".toByteArray()).get("fileUrl").asString
        val page = WebPage.open()
        page.send("emp.openRemoteFile", JSONObject()
            .put("md5", "abc123").put("name", "plan.pdf").put("type", "pdf").put("size", 2048)
            .put("fileUrl", fileUrl))
        val preview = Robolectric.buildActivity(H5FilePreviewActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        assertEquals("plan.pdf", preview.findViewById<TextView>(R.id.h5_tv_file_name).text.toString())

        preview.findViewById<TextView>(R.id.online_preview).performClick()
        var viewer: android.content.Intent? = null
        // Either context may start the viewer, so both are polled.
        BackendEnv.waitFor { viewer = shadowOf(preview).nextStartedActivity ?: shadowOf(preview.application).nextStartedActivity; viewer != null }
        // The extra that carries the viewer URL has no fixed key here, so every extra's string
        // value is searched.
        val url = viewer!!.extras!!.keySet().map { viewer!!.extras!!.get(it).toString() }.firstOrNull { it.contains("/docviewer/view") }
        // The file URL is encoded with UTF-8 as a query value. On failure, the extras are printed
        // as the message.
        assertTrue(viewer!!.extras.toString(), url!!.endsWith("/docviewer/view?src=" + java.net.URLEncoder.encode(fileUrl, "UTF-8")))
    }
}
