/*
 * Tests the version check that BusinessContext.appUpdate exposes, against a local backend. Before
 * each test the backend's enter config is saved through AppUtils and applied, and a fresh
 * FragmentActivity is built. The shared callback appends one word per outcome to results, so
 * assertions can check both which callbacks fired and in what order. waitFor drives the main
 * looper until a condition holds, and dialog() finds the UpdateDialog fragment that a newer
 * release shows.
 */
package com.talrira.feature.appupdate

import android.Manifest
import android.content.Intent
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
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The version check, as the booted app wires it (one boot per class: the app's singletons stay). */
@RunWith(RobolectricTestRunner::class)
class Upd01CheckUpdateTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: FragmentActivity
    /**
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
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
        // The config is saved first and Enterinit runs after it, in that order, so the app's API
        // calls point at this backend.
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun waitFor(done: () -> Boolean) {
        // The 600 rounds of 50 ms cap the wait at about 30 s; on timeout it returns quietly and
        // the next assertion reports the failure.
        for (i in 0 until 600) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Returns null while no UpdateDialog is attached to the activity.
     */
    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<UpdateDialog>().firstOrNull()

    @Test
    fun upd01_aNewerPublishedVersionShowsTheUpdateDialog() {
        BusinessContext.appUpdate!!.checkUpdate(activity, false, callback)
        waitFor { results.isNotEmpty() }
        // Nothing published: the installed 3.0.0 is the newest.
        assertEquals(listOf("now"), results)

        // 3.1.0 is above the installed 3.0.0, so the next check should show the dialog; the
        // 2048-byte payload only has to exist.
        backend.publishRelease("3.1.0", "修复若干问题", false, ByteArray(2048) { it.toByte() })
        BusinessContext.appUpdate!!.checkUpdate(activity, false, callback)
        // The fragment is added before its view is created, so the wait is for the view, not just
        // the fragment.
        waitFor { dialog()?.view != null }
        assertEquals("3.1.0", dialog()!!.view!!.findViewById<TextView>(R.id.appupdate_verson_name).text.toString())
        assertEquals("修复若干问题", dialog()!!.view!!.findViewById<TextView>(R.id.appupdate_version_meto).text.toString())
    }

    @Test
    fun upd01_theUpdateDialogRecreatedWithoutItsVersionClosesItself() {
        backend.publishRelease("3.1.0", "修复若干问题", false, ByteArray(2048) { it.toByte() })
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        BusinessContext.appUpdate!!.checkUpdate(controller.get(), false, callback)
        // This waits on the controller's own activity, which differs from the one built in setUp.
        waitFor { controller.get().supportFragmentManager.fragments.any { it is UpdateDialog } }

        // Rotation: the version, notes, address and callback were only in memory.
        controller.recreate()
        // Idling lets the recreated activity restore its fragments, so the dialog's restore path
        // runs before the check.
        ShadowLooper.idleMainLooper()

        assertFalse(controller.get().supportFragmentManager.fragments.any { it is UpdateDialog })
    }
}
