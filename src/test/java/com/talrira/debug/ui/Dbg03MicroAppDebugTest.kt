/*
 * Tests the micro-app entry of the debug menu. The entry starts a scan screen for a result; if the
 * scanned text is a web address, it opens in the web container with debug mode on and is saved for
 * the app-list entry. scan() taps the entry and feeds back a result. opened() drains the queue of
 * started intents and keeps only those for the web container, so each call sees only starts made
 * after the previous call.
 */
package com.talrira.debug.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import cn.talrira.debug.R
import com.talrira.feature.webview.CordovaWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Dbg03MicroAppDebugTest {

    @Before
    fun setUp() {
        // The scan entry needs the camera; granting it here lets the tap go on to the scanner
        // screen that scan() expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The micro-app pages the menu opened in the app's web container. */
    private fun opened(menu: DebugMainActivity): List<Intent> = generateSequence { shadowOf(menu).nextStartedActivity }
        .filter { it.component?.className == CordovaWebViewActivity::class.java.name }.toList()

    private fun scan(menu: DebugMainActivity, result: String) {
        menu.findViewById<View>(R.id.debugx_port_microapp).performClick()
        // nextStartedActivityForResult keeps the request code with the intent, which receiveResult
        // uses to send the answer back to the menu's onActivityResult.
        val scanIntent = shadowOf(menu).nextStartedActivityForResult
        assertEquals("com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity", scanIntent.intent.component?.className)
        // The scanned text comes back under INTENT_EXTRA_KEY_QR_SCAN with RESULT_OK, the way the
        // scanner returns it.
        shadowOf(menu).receiveResult(scanIntent.intent, Activity.RESULT_OK,
            Intent().putExtra(DebugMainActivity.INTENT_EXTRA_KEY_QR_SCAN, result))
    }

    @Test
    fun dbg03_scannedUrlOpensInDebugModeAndIsKeptForTheAppList() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        scan(menu, "http://10.1.2.3:8081/apps/index.html")

        // single() also fails if more than one web page was started; the queue is now empty, so
        // the later opened() call counts only the app-list tap.
        val page = opened(menu).single()
        assertEquals("http://10.1.2.3:8081/apps/index.html", page.getStringExtra("url"))
        // With false as the default, the assertion also fails when the extra is missing.
        assertTrue(page.getBooleanExtra("microAppDebugMode", false))

        // The app-list entry reopens the saved address without a new scan.
        menu.findViewById<View>(R.id.debugx_port_microapp_applist).performClick()
        assertEquals("http://10.1.2.3:8081/apps/index.html", opened(menu).single().getStringExtra("url"))
    }

    @Test
    fun dbg03_scanThatIsNotAWebAddressOpensNothing() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        scan(menu, "WIFI:S:office;T:WPA;;")

        assertTrue(opened(menu).isEmpty())
        // An empty default means the saved app-list address must be absent or empty after a scan
        // that is not a web address.
        assertEquals("", menu.getSharedPreferences(DebugMainActivity.KEY_MICROAPP_URL, 0)
            .getString(DebugMainActivity.KEY_MICROAPP_APPLIST_URL, ""))
    }
}
