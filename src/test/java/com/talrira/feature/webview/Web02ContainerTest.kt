package com.talrira.feature.webview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrira.business.BusinessContext
import com.talrira.business.im.IIMProvider
import com.talrira.plugins.image.ImagePreviewActivity
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import com.talrira.feature.cordova.SealCordovaContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The web container screen and the page bridge it gives the page (window.*, wx.*, emp.*). */
// Cordova 10.1.1's SystemWebViewClient needs androidx.webkit (WebViewAssetLoader), which the build does not
// put on the classpath yet (pom: androidx.webkit:webkit:1.4.0 aar); until then the container cannot be built.
@Ignore("needs androidx.webkit:webkit on the classpath")
@RunWith(RobolectricTestRunner::class)
class Web02ContainerTest {

    private val pageUrl = "https://intranet.example/leave/index.html?id=7"

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        com.talrira.common.preference.PreferenceHelper.init(app)
        SealCordovaContext.init(app)
        WebViewContext.init(SealWebviewCallBackImpl())
    }

    private fun open(cls: Class<out CordovaWebViewActivity> = CordovaWebViewActivity::class.java, url: String = pageUrl): CordovaWebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", url).putExtra("title", "Leave")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** What the page does: WebViewBridge.send('{"cmd":...,"data":{...}}'). */
    private fun CordovaWebViewActivity.pageSends(cmd: String, data: String) {
        val bridge = shadowOf(webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        bridge.send("""{"cmd":"$cmd","token":5,"data":$data}""")
        ShadowLooper.idleMainLooper()
    }

    /** The last reply the page got through webViewBridgeReady(...). */
    private fun CordovaWebViewActivity.reply(): JSONObject {
        val js = shadowOf(webview).lastEvaluatedJavascript
        return JSONObject(js.removePrefix("webViewBridgeReady(").removeSuffix(")"))
    }

    @Test
    fun web02_containerLoadsThePageWithTheUsersParamsUnderItsTitle() {
        val screen = open()
        val loaded = shadowOf(screen.webview).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(pageUrl))
        assertTrue(loaded, loaded.contains("skin="))
        assertEquals("Leave", screen.findViewById<TextView>(R.id.webview_title).text.toString())
    }

    @Test
    fun web04_pageSetsTheTitle() {
        val screen = open()
        screen.pageSends("window.setTitle", """{"title":{"text":"Approvals"}}""")
        assertEquals("Approvals", screen.findViewById<TextView>(R.id.webview_title).text.toString())
    }
    @Test
    fun web03_windowOpenStartsTheNextStackedWindow() {
        val screen = open()
        screen.pageSends("window.open", """{"id":"detail","title":"Detail","dataType":0,"data":"https://intranet.example/leave/detail.html"}""")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity0::class.java.name, started.component!!.className)
        val window = Robolectric.buildActivity(WebViewActivity0::class.java, started).setup().get()
        assertTrue(shadowOf(window.webview).lastLoadedUrl.startsWith("https://intranet.example/leave/detail.html"))

        // The page closes that window by its id.
        screen.pageSends("window.close", """{"id":"detail"}""")
        assertTrue(window.isFinishing)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun web04_pageSetsTheTitleAndAsksForAnAlert() {
        val screen = open()
        screen.pageSends("window.setTitle", """{"title":{"text":"Approvals"}}""")
        assertEquals("Approvals", screen.findViewById<TextView>(R.id.webview_title).text.toString())

        screen.pageSends("window.alert", """{"title":"Note","content":"Saved","button":"OK"}""")
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("Saved", shadowOf(dialog).message.toString())
    }

    @Test
    fun web05_previewImageOpensTheViewerAtTheChosenImage() {
        val screen = open()
        screen.pageSends("wx.previewImage", """{"current":"https://intranet.example/b.png","urls":["https://intranet.example/a.png","https://intranet.example/b.png"]}""")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, started.component!!.className)
        assertEquals("https://intranet.example/b.png", started.getStringExtra("CURRENT_URL"))
        assertEquals(2, started.getStringArrayListExtra("URLS")!!.size)
    }

    @Test
    fun web06_scanForResultHandsTheScannedTextToThePage() {
        val screen = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        screen.pageSends("wx.scanqrcode", """{"needResult":"1","scanType":"[qrCode]"}""")
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, scan.intent.component!!.className)
        assertEquals("qrCode", scan.intent.getStringExtra("scanType"))

        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("qr_scan_result", "EMP-42"))
        ShadowLooper.idleMainLooper()
        val reply = screen.reply()
        assertEquals("wx.scanqrcode", reply.getString("apiType"))
        assertTrue(reply.toString(), reply.toString().contains("EMP-42"))
    }

    @Test
    fun web07_openBluetoothAdapterTurnsBluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        adapter.disable()
        val screen = open()
        screen.pageSends("wx.openBluetoothAdapter", "{}")
        assertTrue(adapter.isEnabled)
        assertEquals("wx.openBluetoothAdapter", screen.reply().getString("apiType"))
        assertEquals("ok", screen.reply().getJSONObject("data").getString("errMsg"))
    }

    @Test
    fun web08_gestureVerifyIsRefusedWhileNoGestureIsSet() {
        val screen = open()
        screen.pageSends("gestureUnlock.isGestureCodeSet", "{}")
        assertFalse(screen.reply().getJSONObject("data").getBoolean("result"))
        screen.pageSends("gestureUnlock.verify", "{}")
        assertEquals("error", screen.reply().getString("callBackType"))
        assertEquals("gesture is not set", screen.reply().getJSONObject("data").getString("msg"))
    }

    @Test
    fun web09_menuSendsThePageToAChat() {
        val sent = ArrayList<String>()
        BusinessContext.im = Proxy.newProxyInstance(IIMProvider::class.java.classLoader, arrayOf(IIMProvider::class.java)) { _, m, args ->
            if (m.name == "sendTextMessage") sent.add(args[1] as String); null
        } as IIMProvider
        val screen = open()
        screen.findViewById<View>(R.id.webview_menu).performClick()
        val send = screen.getString(R.string.webview_share_action_send_to_friend)
        screen.popupWindow!!.contentView.findText(send)!!.performClick()
        assertEquals(1, sent.size)
        assertTrue(sent[0].startsWith(pageUrl))
    }

    @Test
    fun web10_pageDownloadIsSavedAfterTheUserAgrees() {
        val screen = open()
        shadowOf(screen.webview).downloadListener.onDownloadStart(
            "https://intranet.example/files/report.pdf", "ua", "attachment; filename=report.pdf", "application/pdf", 2048)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("report.pdf"))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val manager = screen.getSystemService(android.app.DownloadManager::class.java)
        val request = shadowOf(manager).getRequest(1)
        assertEquals("https://intranet.example/files/report.pdf", shadowOf(request).uri.toString())
    }

    @Test
    fun web16_pageSetsARightButtonThatAnswersWhenTapped() {
        val app = RuntimeEnvironment.getApplication()
        com.talrira.cycle.PluginManager.init(app, "PluginsPlugin")
        com.talrira.cycle.PluginManager.onApplicationCreate(app)
        val screen = open()
        screen.pageSends("emp.setRightButton", """{"text":"Save","icon":""}""")
        val button = screen.findViewById<TextView>(R.id.webview_menu_text2)
        assertEquals("Save", button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("emp.setRightButton", screen.reply().getString("apiType"))
        assertEquals(5, screen.reply().getLong("token").toInt())
    }

    private fun View.findText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
        return null
    }
}
