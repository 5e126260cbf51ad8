/*
 * Runs the file bridge and the plugins' media helpers against a local BackendServer, with a
 * session signed in by logIn before each test. Uploads and downloads answer asynchronously, so
 * waitFor idles the main looper until a callback lands or 30 seconds pass. The tests check that
 * emp.uploadFile stores a file's bytes and name on the server. They check that emp.chooseFile
 * starts the system picker for a result and that an upload without a url is refused. They also
 * check that ApiUtils.downloadFile returns the exact bytes of a file uploaded through
 * ApiUtils.uploadFileList.
 */
package com.talrira.plugins.file

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.talrira.backend.BackendServer
import com.talrira.common.IProcessCallback
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.jsapi.ICallbackContext
import com.talrira.plugins.api.ApiUtils
import com.talrira.plugins.api.DownloadFileData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** WEB-18 emp.chooseFile / emp.uploadFile, TOOL-07 the plugins' native media upload and download. */
@RunWith(RobolectricTestRunner::class)
class Web18FileManagerJSApiTest {

    /**
     * Records the last success payload and the last error message instead of failing, so a test
     * can assert on either outcome.
     */
    private class Page : ICallbackContext {
        var data: JSONObject? = null
        var error: String? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { error = message }
        /**
         * Both error overloads keep only the message and drop the code.
         */
        override fun error(message: String?, code: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    private lateinit var backend: BackendServer
    private lateinit var activity: Activity

    @Before
    fun logIn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        backend = BackendServer.start()
        // Signs in against this test's own backend, which stop closes after every test.
        BootedSignIn.signIn(backend)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() = backend.close()

    /**
     * Idles the main looper between checks so that callbacks posted there can run. It returns
     * quietly on timeout and leaves the asserts that follow to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    @Test
    fun web18_uploadFileSendsThePagesFilesToTheServer() {
        val file = File(activity.cacheDir, "form.txt").apply { writeText("leave request") }
        val page = Page()
        // The url is relative, and localIds is a JSON array of absolute file paths.
        FileManagerJSApi(activity).execute("emp.uploadFile",
            JSONObject().put("url", "i/media/upload").put("localIds", JSONArray().put(file.absolutePath)), page)
        waitFor { page.data != null || page.error != null }

        assertEquals("success", page.data!!.getString("msg"))
        // The result field is itself a JSON string, so it is parsed again to reach data.serverId.
        val id = JSONObject(page.data!!.getString("result")).getJSONObject("data").getString("serverId")
        // backend.media and mediaName look the upload up by that id, showing that both the content
        // and the original file name reached the server.
        assertEquals("leave request", String(backend.media(id)!!))
        assertEquals("form.txt", backend.mediaName(id))
    }

    @Test
    fun web18_chooseFileOpensTheSystemPicker_uploadWithoutUrlIsRefused() {
        FileManagerJSApi(activity).execute("emp.chooseFile", JSONObject("""{"type":"file"}"""), Page())
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The request code is what routes the picker's result back to FileManagerJSApi.
        assertEquals(FileManagerJSApi.CODE_REQUEST_FILEMANAGER, picker.requestCode)

        val page = Page()
        // This upload has no url key. The error is asserted right away without waiting, so the
        // refusal must be reported synchronously from execute.
        FileManagerJSApi(activity).execute("emp.uploadFile", JSONObject().put("localIds", JSONArray().put("/x")), page)
        assertEquals("upload url should not be null", page.error)
    }

    @Test
    fun tool07_mediaDownloadFetchesAnUploadedFileBack() {
        val file = File(activity.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var serverReply: String? = null
        // The reply is the raw server JSON, whose data.serverId names the stored file.
        ApiUtils.uploadFileList(activity, "i/media/upload", arrayListOf(file.absolutePath), object : IProcessCallback<String>() {
            override fun onSuccess(data: String?) { serverReply = data }
        })
        waitFor { serverReply != null }
        val id = JSONObject(serverReply!!).getJSONObject("data").getString("serverId")

        var local: DownloadFileData? = null
        ApiUtils.downloadFile(activity, arrayListOf(id), false, object : IProcessCallback<DownloadFileData>() {
            override fun onSuccess(data: DownloadFileData?) { local = data }
        })
        waitFor { local != null }
        // The downloaded file at localId must hold exactly the four uploaded bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), File(local!!.localId).readBytes())
    }
}
