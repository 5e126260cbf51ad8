package com.talrira.remotefile

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.talrira.jsapi.ICallbackContext
import com.talrira.remotefile.ui.FileDownloadActivity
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

@RunWith(RobolectricTestRunner::class)
class Web24RemoteFileJSApiTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web24_fileDownloadFetchesTheServerFileOpensItAndGivesThePageItsPath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val files = MockWebServer()
        files.enqueue(MockResponse().setBody(Buffer().writeUtf8("%PDF-1.4 minutes")))
        files.start()
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val plugin = IRemotefileJSApiPlugin(host)
            val page = Page()
            plugin.execute("emp.file.download", JSONObject()
                .put("md5", "abc123").put("name", "minutes").put("type", "pdf").put("size", 16)
                .put("fileUrl", files.url("/files/minutes.pdf").toString()), page)

            val started = shadowOf(host).nextStartedActivity
            assertEquals(FileDownloadActivity::class.java.name, started.component!!.className)
            val screen = Robolectric.buildActivity(FileDownloadActivity::class.java, started).setup().get()
            val deadline = System.currentTimeMillis() + 30_000
            while (page.data == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(); Thread.sleep(20)
            }

            val path = page.data!!.getString("filePath")
            assertEquals("minutes.pdf", File(path).name)
            assertEquals("%PDF-1.4 minutes", File(path).readText())
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        } finally {
            files.shutdown()
        }
    }

    @Test
    fun web24_openRemoteFileWithoutANameOpensNoPreview() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IRemotefileJSApiPlugin(host).execute("emp.openRemoteFile", JSONObject("""{"type":"pdf","fileUrl":"http://127.0.0.1/x.pdf"}"""), Page())
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
