/*
 * Covers emp.file.download and emp.openRemoteFile sent from a WebPage. In the download test, a
 * MockWebServer serves one small PDF body and the page's request starts FileDownloadActivity. The
 * test polls the main looper until the page has a reply, then checks the saved file's name and
 * bytes and the view intent. The second test checks that a request without a name starts nothing.
 */
package com.talrira.remotefile

import android.Manifest
import android.content.Intent
import com.talrira.remotefile.ui.FileDownloadActivity
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import org.junit.After
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class Web24RemoteFileJSApiTest {
    /**
     * Started when JUnit creates the instance, which happens once per test, and closed in stop
     * after it.
     */
    private val backend = BackendServer.start()

    @After fun stop() = backend.close()

    @Test
    fun web24_fileDownloadFetchesTheServerFileOpensItAndGivesThePageItsPath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val files = MockWebServer()
        // The body is 16 bytes, matching the size the request declares.
        files.enqueue(MockResponse().setBody(Buffer().writeUtf8("%PDF-1.4 minutes")))
        files.start()
        try {
            BootedSignIn.signIn(backend)
            val page = WebPage.open()
            page.send("emp.file.download", JSONObject()
                .put("md5", "abc123").put("name", "minutes").put("type", "pdf").put("size", 16)
                .put("fileUrl", files.url("/files/minutes.pdf").toString()))

            val started = shadowOf(page).nextStartedActivity
            assertEquals(FileDownloadActivity::class.java.name, started.component!!.className)
            val screen = Robolectric.buildActivity(FileDownloadActivity::class.java, started).setup().get()
            // The download finishes asynchronously, so the loop drains the main looper and sleeps
            // in turn for up to 30 seconds. On timeout reply() stays null and the !! below fails.
            val deadline = System.currentTimeMillis() + 30_000
            while (page.reply() == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(); Thread.sleep(20)
            }

            val path = page.reply()!!.getJSONObject("data").getString("filePath")
            // The saved file's name is the request's name plus its type.
            assertEquals("minutes.pdf", File(path).name)
            assertEquals("%PDF-1.4 minutes", File(path).readText())
            // Once the file is downloaded, the screen opens it with an ACTION_VIEW intent.
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        } finally {
            // Shut down in finally, so a failed assertion still stops the file server.
            files.shutdown()
        }
    }

    @Test
    fun web24_openRemoteFileWithoutANameOpensNoPreview() {
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        // With no name field, the call must not start any preview activity.
        page.send("emp.openRemoteFile", JSONObject("""{"type":"pdf","fileUrl":"http://127.0.0.1/x.pdf"}"""))
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
