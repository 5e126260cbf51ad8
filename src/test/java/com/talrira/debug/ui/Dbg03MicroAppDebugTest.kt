package com.talrira.debug.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import cn.talrira.debug.R
import cn.talrira.emp.service.microapp.MicroAppService
import com.xiaojinzi.component.impl.service.ServiceManager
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

    /** The micro-app container: records what it is asked to open. */
    private val opened = mutableListOf<Pair<String, Map<*, *>>>()
    private val roots = mutableListOf<String>()

    @Before
    fun setUp() {
        ServiceManager.register(MicroAppService::class.java) {
            object : MicroAppService {
                override fun setServerRootUrl(url: String) { roots += url }
                override fun forward(context: Context, url: String, settings: Map<*, *>) { opened += url to settings }
                override fun forward(context: Context, microAppCode: String, microAppPath: String, params: Map<*, *>, settings: Map<*, *>) {
                    throw AssertionError("opened by code")
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun scan(menu: DebugMainActivity, result: String) {
        menu.findViewById<View>(R.id.debugx_port_microapp).performClick()
        val scanIntent = shadowOf(menu).nextStartedActivityForResult
        assertEquals("com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity", scanIntent.intent.component?.className)
        shadowOf(menu).receiveResult(scanIntent.intent, Activity.RESULT_OK,
            Intent().putExtra(DebugMainActivity.INTENT_EXTRA_KEY_QR_SCAN, result))
    }

    @Test
    fun dbg03_scannedUrlOpensInDebugModeAndIsKeptForTheAppList() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        scan(menu, "http://10.1.2.3:8081/apps/index.html")

        assertEquals(listOf("http://10.1.2.3:8081"), roots)
        assertEquals("http://10.1.2.3:8081/apps/index.html", opened.single().first)
        assertEquals(true, opened.single().second["microAppDebugMode"])

        // The app-list entry reopens the saved address without a new scan.
        menu.findViewById<View>(R.id.debugx_port_microapp_applist).performClick()
        assertEquals(2, opened.size)
        assertEquals("http://10.1.2.3:8081/apps/index.html", opened[1].first)
    }

    @Test
    fun dbg03_scanThatIsNotAWebAddressOpensNothing() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        scan(menu, "WIFI:S:office;T:WPA;;")

        assertTrue(opened.isEmpty())
        assertEquals("", menu.getSharedPreferences(DebugMainActivity.KEY_MICROAPP_URL, 0)
            .getString(DebugMainActivity.KEY_MICROAPP_APPLIST_URL, ""))
    }
}
