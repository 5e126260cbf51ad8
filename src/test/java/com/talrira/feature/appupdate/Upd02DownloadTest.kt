/*
 * Follows an optional release from the update dialog into the package download. The first test
 * declines the update once and then accepts it with storage already granted. It then runs
 * DownloadService's handler directly to check the saved bytes and the installer intent. The second
 * test covers the path where tapping download opens the permission prompt first. Setup, waitFor
 * and dialog() behave as in the version-check tests, and the screen qualifiers give views a real
 * size to lay out.
 */
package com.talrira.feature.appupdate

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.R
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import com.talrira.im.testsupport.ImTestSupport
import org.junit.Test
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The package download after the update dialog, as the booted app wires it (one boot per class). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Upd02DownloadTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: FragmentActivity
    private val results = mutableListOf<String>()
    private val callback = object : CheckCallBack {
        override fun onNewVersion() { results += "new" }
        override fun onNowVersion() { results += "now" }
        override fun onCancel() { results += "cancel" }
        override fun onDownLoad(isForcely: Boolean) { results += "download" }
        override fun onError() { results += "error" }
    }

    @Before
    fun setUp() {
        backend = BackendServer.start()
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 600) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<UpdateDialog>().firstOrNull()

    @Test
    fun upd02_anOptionalUpdateIsDeclinedOrDownloadedAndHandedToTheInstaller() {
        // Each byte is index times 7, truncated to a byte, so 4096 bytes carry a pattern that
        // exposes truncation or reordering in the byte comparison.
        val apk = ByteArray(4096) { (it * 7).toByte() }
        backend.publishRelease("3.1.0", "新版本", false, apk)
        // The optional update is declined by touching the dialog's close picture.
        BusinessContext.appUpdate!!.checkUpdate(activity, false, callback)
        // Waiting for a non-zero width ensures the close picture has been laid out before it is
        // touched.
        waitFor { (dialog()?.view?.findViewById<View>(R.id.appupdate_version_cancel)?.width ?: 0) > 0 }
        ImTestSupport.touch(dialog()!!.view!!.findViewById(R.id.appupdate_version_cancel))
        waitFor { dialog() == null }
        assertEquals(listOf("cancel"), results)
        // Cleared so the next assertion sees only the outcome of the second check.
        results.clear()

        BusinessContext.appUpdate!!.checkUpdate(activity, false, callback)
        waitFor { (dialog()?.view?.findViewById<View>(R.id.update_submit)?.width ?: 0) > 0 }
        // Granted before the tap so that download starts without the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val submit = dialog()!!.view!!.findViewById<TextView>(R.id.update_submit)
        assertEquals("Download", submit.text.toString())
        // The tap should start DownloadService; the sequence below drains started services until
        // it finds that one, and throws if none matches.
        ImTestSupport.touch(submit)
        // The boot started other services first.
        val download: Intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component!!.className == DownloadService::class.java.name }
        // onDownLoad has already fired by the time the service start is recorded.
        assertEquals(listOf("download"), results)

        // Only create() is run on the service; onHandleIntent is then called on the test thread,
        // so the download is finished when it returns.
        val service = Robolectric.buildService(DownloadService::class.java, download).create().get()
        service.onHandleIntent(download)
        val saved = File(StorageUtils.getCacheDirectory(service), "appupdate/package.apk")
        assertArrayEquals(apk, saved.readBytes())
        // After saving, the service hands the file to the installer through an ACTION_VIEW
        // activity start on the application.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
    }

    @Test
    fun upd02_storageGrantedInTheSystemPromptGoesOnToTheDownload() {
        backend.publishRelease("3.1.0", "新版本", false, ByteArray(4096))
        BusinessContext.appUpdate!!.checkUpdate(activity, false, callback)
        waitFor { (dialog()?.view?.findViewById<View>(R.id.update_submit)?.width ?: 0) > 0 }
        // Storage is not granted in this test, so the tap asks for it instead of downloading.
        ImTestSupport.touch(dialog()!!.view!!.findViewById(R.id.update_submit))
        // The user grants storage in the prompt the tap opened.
        val asked = shadowOf(activity).lastRequestedPermission
        // Exactly the permissions the prompt asked for are granted, using the request that
        // Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // IntArray fills with 0, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Lets the result handling run, so the download outcome reaches the callback before the
        // assertion.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("download"), results)
    }
}
