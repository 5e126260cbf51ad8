package com.talrira.remotefile.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import com.talrira.remotefile.R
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

/** FILE-07 error path: a file name that leads out of the download folder is refused before any download. */
@RunWith(RobolectricTestRunner::class)
class File07DownloadRefusedTest {

    @Test
    fun file07_aNameLeavingTheDownloadFolderIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, H5FilePreviewActivity::class.java).putExtra("md5", "abc123")
            .putExtra("name", "../../evil.pdf").putExtra("type", "pdf").putExtra("size", 16L).putExtra("url", "http://127.0.0.1:9/evil.pdf")
        val preview = Robolectric.buildActivity(H5FilePreviewActivity::class.java, intent).setup().get()

        val button = preview.findViewById<Button>(R.id.h5_btn_download_button)
        button.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(preview.getString(R.string.remotefile_download_failure), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, button.visibility)
        assertFalse(File(Environment.getExternalStorageDirectory(), "Portal/evil.pdf").exists())
    }
}
