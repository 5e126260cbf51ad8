/*
 * Sends emp.openRemoteFile with a name holding parent-directory steps, opens the
 * H5FilePreviewActivity it starts and taps the download button. The test expects the
 * download-failure toast, the button still visible and no evil.pdf in the Portal folder of
 * external storage.
 */
package com.talrira.remotefile.ui

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.Button
import com.talrira.remotefile.R
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.After
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.backend.BackendServer

/** FILE-07 error path: a file name that leads out of the download folder is refused before any download. */
@RunWith(RobolectricTestRunner::class)
class File07DownloadRefusedTest {
    /**
     * One backend per test instance, closed after the test.
     */
    private val backend = BackendServer.start()

    @After fun stop() = backend.close()

    @Test
    fun file07_aNameLeavingTheDownloadFolderIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        page.send("emp.openRemoteFile", JSONObject().put("md5", "abc123")
            .put("name", "../../evil.pdf").put("type", "pdf").put("size", 16).put("fileUrl", "http://127.0.0.1:9/evil.pdf"))
        val preview = Robolectric.buildActivity(H5FilePreviewActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

        val button = preview.findViewById<Button>(R.id.h5_btn_download_button)
        // The click and the looper drain run the download step and its toast before the checks.
        button.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(preview.getString(R.string.remotefile_download_failure), ShadowToast.getTextOfLatestToast())
        // The download button stays visible after the refusal.
        assertEquals(View.VISIBLE, button.visibility)
        // No evil.pdf may appear in the Portal folder of external storage.
        assertFalse(File(Environment.getExternalStorageDirectory(), "Portal/evil.pdf").exists())
    }
}
