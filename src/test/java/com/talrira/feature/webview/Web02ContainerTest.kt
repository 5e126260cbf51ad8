/*
 * Exercises the web container screen and the commands its page sends through the WebViewBridge
 * JavaScript interface. Each test signs in against a fresh local backend and opens
 * CordovaWebViewActivity on a fixed page URL. pageSends plays the page's part: it posts a JSON
 * command with token 5 and idles the looper. reply parses the last webViewBridgeReady call the
 * screen evaluated in the webview. Every activity controller built is recorded in screens, so
 * settle can tear them down, drain the looper and close the backend after each test.
 */
package com.talrira.feature.webview

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.plugins.image.ImagePreviewActivity
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import com.talrira.feature.cordova.SealCordovaContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The web container screen and the page bridge it gives the page (window.*, wx.*, emp.*). */
@RunWith(RobolectricTestRunner::class)
class Web02ContainerTest {

    /**
     * The URL carries its own query, and web02 expects the loaded URL to begin with this whole
     * string, so the container's parameters must follow it.
     */
    private val pageUrl = "https://intranet.example/leave/index.html?id=7"

    private lateinit var backend: BackendServer

    @Before
    fun start() {
        // Started fresh for every test and closed in settle.
        backend = BackendServer.start()
        BootedSignIn.signIn(backend)
    }

    /** What WEB-01's openWebView starts. */
    private fun open(): CordovaWebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", pageUrl).putExtra("title", "Leave")
        // The controller joins screens before setup runs, so settle still destroys it if setup
        // throws.
        return Robolectric.buildActivity(CordovaWebViewActivity::class.java, intent).also { screens += it }.setup().get()
    }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** One JVM runs every test here: the screens go, so no layout pass of theirs runs into the next test. */
    @After
    fun settle() {
        // runCatching keeps one failing teardown from stopping the rest. The one-second idle then
        // runs what the teardowns posted.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        backend.close()
    }

    /** What the page does: WebViewBridge.send('{"cmd":...,"data":{...}}'). */
    private fun CordovaWebViewActivity.pageSends(cmd: String, data: String) {
        val bridge = shadowOf(webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        // Replies echo token 5; web16 checks it.
        bridge.send("""{"cmd":"$cmd","token":5,"data":$data}""")
        ShadowLooper.idleMainLooper()
    }

    /** The last reply the page got through webViewBridgeReady(...). */
    private fun CordovaWebViewActivity.reply(): JSONObject {
        // Only the last evaluation is kept, so each test reads reply before sending anything else.
        // If that script is not a webViewBridgeReady call, the leftover text is not JSON and
        // JSONObject throws.
        val js = shadowOf(webview).lastEvaluatedJavascript
        return JSONObject(js.removePrefix("webViewBridgeReady(").removeSuffix(")"))
    }

    @Test
    fun web02_containerLoadsThePageWithTheUsersParams() {
        val screen = open()
        val loaded = shadowOf(screen.webview).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(pageUrl))
        // The signed-in user's token reaches the page as the usertoken query parameter.
        assertEquals(BootedSignIn.token, android.net.Uri.parse(loaded).getQueryParameter("usertoken"))
        assertTrue(loaded, loaded.contains("skin=theme-wh"))
        assertEquals("Leave", screen.title.toString())
    }

    @Test
    fun web03_windowOpenStartsTheNextStackedWindow() {
        val screen = open()
        // The id detail names the new window so the later window.close can find it.
        screen.pageSends("window.open", """{"id":"detail","title":"Detail","dataType":0,"data":"https://intranet.example/leave/detail.html"}""")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity0::class.java.name, started.component!!.className)
        // Robolectric does not launch the started window, so it is built from the intent and
        // recorded for teardown.
        val window = Robolectric.buildActivity(WebViewActivity0::class.java, started).also { screens += it }.setup().get()
        assertTrue(shadowOf(window.webview).lastLoadedUrl.startsWith("https://intranet.example/leave/detail.html"))

        // The page closes that window by its id.
        screen.pageSends("window.close", """{"id":"detail"}""")
        // Closing by id finishes only that window; the container that sent the command stays open.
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
        // The current image is the second of two; the viewer gets it as CURRENT_URL and the whole
        // list under URLS.
        screen.pageSends("wx.previewImage", """{"current":"https://intranet.example/b.png","urls":["https://intranet.example/a.png","https://intranet.example/b.png"]}""")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, started.component!!.className)
        assertEquals("https://intranet.example/b.png", started.getStringExtra("CURRENT_URL"))
        assertEquals(2, started.getStringArrayListExtra("URLS")!!.size)
    }

    @Test
    fun web06_docPreviewOpensTheConvertedPageOrThePdfOfTheFile() {
        // addFile stores the document on the backend and returns its download address as fileUrl.
        val file = backend.extraPaths.addFile("u1001", "0", "minutes.docx", "agenda".toByteArray()).get("fileUrl").asString
        val screen = open()
        screen.pageSends("wx.docPreview", """{"downloadUrl":"$file"}""")
        var started: Intent? = null
        // The preview starts its screen asynchronously, so the test polls for it.
        BootedSignIn.waitFor { started = shadowOf(screen).nextStartedActivity; started != null }

        assertEquals(CordovaWebViewActivity::class.java.name, started!!.component!!.className)
        // For a docx the container opens again, at baseUrl + ecode + /docviewer/view?src= followed
        // by the URL-encoded download address.
        assertEquals(backend.baseUrl() + backend.ecode() + "/docviewer/view?src=" + java.net.URLEncoder.encode(file, "UTF-8"), started!!.getStringExtra("url"))

        // A PDF goes to the app's PDF reader, which opens what the viewer's address serves.
        val pdf = backend.extraPaths.addFile("u1001", "0", "plan.pdf", "%PDF-1.4 plan".toByteArray()).get("fileUrl").asString
        screen.pageSends("wx.docPreview", """{"downloadUrl":"$pdf"}""")
        // nextStartedActivity removes each intent it returns, so this poll sees only the start
        // made for the PDF.
        BootedSignIn.waitFor { started = shadowOf(screen).nextStartedActivity; started != null }
        assertEquals("application/pdf", started!!.type)
        // Reading the intent's data URI through the content resolver must give the exact bytes
        // stored for plan.pdf.
        assertEquals("%PDF-1.4 plan", screen.contentResolver.openInputStream(started!!.data!!)!!.reader().readText())
    }

    @Test
    fun web07_pageTurnsBluetoothOnAndGetsTheBeaconsItAskedFor() {
        // Both Bluetooth permissions are granted so that the bridge may switch the adapter on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN)
        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        // The adapter is switched off first so that the later enabled check proves the bridge
        // turned it on.
        adapter.disable()
        val screen = open()
        screen.pageSends("wx.openBluetoothAdapter", "{}")
        assertTrue(adapter.isEnabled)

        val uuid = "fda50693-a4e2-4fb1-afcf-c6eb07647825"
        screen.pageSends("wx.startBeaconDiscovery", """{"uuids":["$uuid"]}""")
        // An iBeacon advertisement (uuid, major 10, minor 7) reaches the scan the page started.
        val frame = byteArrayOf(0x02, 0x01, 0x06, 0x1a, 0xff.toByte(), 0x4c, 0x00, 0x02, 0x15) +
            uuid.replace("-", "").chunked(2).map { it.toInt(16).toByte() } + byteArrayOf(0, 10, 0, 7, 0xc5.toByte())
        // The frame goes straight to the single LE scan callback that the page's discovery
        // registered, with an RSSI of -60.
        shadowOf(adapter).singleLeScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, frame)
        screen.pageSends("wx.getBeacons", "{}")
        // getBeacons answers from what the scan collected, so the first beacon must carry the
        // frame's uuid, major and minor.
        val beacon = screen.reply().getJSONObject("data").getJSONArray("beacons").getJSONObject(0)
        assertEquals(uuid, beacon.getString("uuid"))
        assertEquals(10, beacon.getInt("major"))
        assertEquals(7, beacon.getInt("minor"))
    }

    @Test
    fun web07_discoveryWithBluetoothOffAnswersNotInit() {
        // With the adapter off and no openBluetoothAdapter sent first, discovery must answer with
        // an error reply.
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().disable()
        val screen = open()
        screen.pageSends("wx.startBeaconDiscovery", """{"uuids":["fda50693-a4e2-4fb1-afcf-c6eb07647825"]}""")
        assertEquals("error", screen.reply().getString("callBackType"))
        assertEquals("not init", screen.reply().getJSONObject("data").getString("errMsg"))
    }

    @Test
    fun web08_gestureVerifyIsRefusedWhileNoGestureIsSet() {
        val screen = open()
        // No gesture is set for the signed-in user, so the check answers false and verify answers
        // with an error.
        screen.pageSends("gestureUnlock.isGestureCodeSet", "{}")
        assertFalse(screen.reply().getJSONObject("data").getBoolean("result"))
        screen.pageSends("gestureUnlock.verify", "{}")
        assertEquals("error", screen.reply().getString("callBackType"))
        assertEquals("gesture is not set", screen.reply().getJSONObject("data").getString("msg"))
    }

    @Test
    fun web09_menuSendsThePageToAChat() {
        val screen = open()
        screen.findViewById<View>(R.id.webview_menu).performClick()
        val send = screen.getString(R.string.webview_share_action_send_to_friend)
        // findText matches the popup entry by its label string, since the test has no view id for
        // it.
        screen.popupWindow!!.contentView.findText(send)!!.performClick()
        // The app's IM sends the page's address as a text message to the chats the user picks.
        val picker = shadowOf(screen).nextStartedActivity
        assertEquals(com.mivinia.call.choosecontact.ChooseContactActivity2::class.java.name, picker.component!!.className)
        // The picker intent carries the message to forward, and its text must begin with the page
        // URL.
        val message = picker.getParcelableExtra<io.rong.imlib.model.Message>("message")!!
        assertTrue((message.content as io.rong.message.TextMessage).content.startsWith(pageUrl))

        // The address book syncs (as the contacts tab starts it); the user ticks lisi's row among the recent contacts, confirms, and sends from the preview.
        BootedSignIn.waitFor { !com.mivinia.call.AddressBookSyncManager.instance().isSyncing }
        com.mivinia.call.services.UserSyncIntentService.start(RuntimeEnvironment.getApplication())
        // The profile needs u1002 in the local database, so the test waits for the user sync to
        // store it.
        BootedSignIn.waitFor { com.mivinia.call.dao.DaoUtils.getInstance().getUserById("u1002") != null }
        // The user has opened a chat with 李四 from his profile: the picker lists him among the recent contacts.
        com.mivinia.call.activity.UserDetailActivity.startById(screen, "u1002")
        val profile = Robolectric.buildActivity(com.mivinia.call.activity.UserDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        profile.findViewById<View>(com.mivinia.call.R.id.send_msg_ll).let { assertTrue(it.isShown); it.performClick() }
        shadowOf(profile).nextStartedActivity // the chat it opened
        // The chooser is built from the picker intent captured earlier, so it carries the message
        // extra.
        val chooser = Robolectric.buildActivity(com.mivinia.call.choosecontact.ChooseContactActivity2::class.java, picker).setup().get()
        com.talrira.testenv.PickerRows.tick(chooser, "李四")
        com.talrira.testenv.PickerRows.confirm(chooser)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        var texts = emptyList<String>()
        BootedSignIn.waitFor {
            // getLatestMessages answers through a callback, so the poll asks again until the
            // callback has filled texts, from up to 10 messages of the private conversation
            // im_u1002.
            io.rong.imlib.RongIMClient.getInstance().getLatestMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "im_u1002", 10,
                object : io.rong.imlib.RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    // A null list counts as empty, and messages that are not text are dropped.
                    override fun onSuccess(t: List<io.rong.imlib.model.Message>?) { texts = t.orEmpty().mapNotNull { (it.content as? io.rong.message.TextMessage)?.content } }
                    override fun onError(e: io.rong.imlib.RongIMClient.ErrorCode?) {}
                })
            texts.isNotEmpty()
        }
        // Exactly one text shows the page was sent once.
        assertEquals(1, texts.size)
        assertTrue(texts[0].startsWith(pageUrl))
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun web10_pageDownloadIsSavedAfterTheUserAgrees() {
        val screen = open()
        // The webview reports a 2048-byte PDF download; the container asks the user before saving.
        shadowOf(screen.webview).downloadListener.onDownloadStart(
            "https://intranet.example/files/report.pdf", "ua", "attachment; filename=report.pdf", "application/pdf", 2048)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The prompt begins with the file name from the content disposition.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("report.pdf"))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val manager = shadowOf(screen.getSystemService(android.app.DownloadManager::class.java))
        // Only after the positive button does one request reach DownloadManager, for the same URL.
        assertEquals(1, manager.requestCount)
        assertEquals("https://intranet.example/files/report.pdf", shadowOf(manager.getRequest(0)).uri.toString())
    }

    @Test
    fun web02_aCameraRefusedForGoodForAScanIsNotAskedForAgain() {
        val screen = open()
        screen.pageSends("wx.scanqrcode", "{}")
        // The scan command asks for a permission with request code 1001.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(1001, asked.requestCode)
        // Refused for good, the system answers at once; asking again would loop.
        screen.onRequestPermissionsResult(1001, asked.requestedPermissions, intArrayOf(-1))
        assertTrue(shadowOf(screen).lastRequestedPermission === asked)
    }

    @Test
    fun web02_uploadImageGoesOnOnceTheUserGrantsStorage() {
        val screen = open()
        val photo = java.io.File(screen.cacheDir, "receipt.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // imagePathToSchema turns the file path into the localId form the upload command takes.
        val localId = com.talrira.util.PathUtil.imagePathToSchema(photo.absolutePath)
        screen.pageSends("wx.uploadImage", """{"localId":"$localId","isShowProgressTips":1}""")
        val storage = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The upload first asks for both storage permissions with request code 1004 and goes on
        // only after the result.
        assertEquals(1004, shadowOf(screen).lastRequestedPermission.requestCode)

        // The user allows storage in the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        // 0 is PERMISSION_GRANTED for both. The grant on the application comes first, so checks
        // made while handling the result see it.
        screen.onRequestPermissionsResult(1004, storage, intArrayOf(0, 0))
        // The upload finishes later, so the test waits for an evaluated script naming
        // wx.uploadImage before reading reply.
        BootedSignIn.waitFor { shadowOf(screen.webview).lastEvaluatedJavascript?.contains("wx.uploadImage") == true }
        assertEquals("success", screen.reply().getString("callBackType"))
        // serverId names the media stored on the backend; its bytes must equal the photo's 7, 8,
        // 9.
        assertTrue(backend.media(screen.reply().getJSONObject("data").getString("serverId"))!!.contentEquals(byteArrayOf(7, 8, 9)))
    }

    @Test
    fun web16_pageSetsARightButtonThatAnswersWhenTapped() {
        val screen = open()
        screen.pageSends("emp.setRightButton", """{"text":"Save","icon":""}""")
        val button = screen.findViewById<TextView>(R.id.webview_menu_text2)
        assertEquals("Save", button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping answers the page with apiType emp.setRightButton and the token 5 from the
        // command that set the button.
        assertEquals("emp.setRightButton", screen.reply().getString("apiType"))
        assertEquals(5, screen.reply().getLong("token").toInt())
    }

    @Test
    fun web26_pageSetsTheWatermarkText() {
        val screen = open()
        screen.pageSends("emp.waterMark", """{"content":"Confidential"}""")
        val watermark = screen.findViewById<View>(R.id.cordova_webview_water_mark)
        // A content value makes the watermark view visible and puts the text in watermark15, with
        // a success reply.
        assertEquals(View.VISIBLE, watermark.visibility)
        assertEquals("Confidential", watermark.findViewById<TextView>(R.id.watermark15).text.toString())
        assertEquals("success", screen.reply().getString("callBackType"))
    }

    @Test
    fun web26_watermarkWithoutContentIsRefused() {
        val screen = open()
        screen.pageSends("emp.waterMark", "{}")
        assertEquals("error", screen.reply().getString("callBackType"))
        // Missing content gets an error reply and leaves the watermark text empty.
        assertEquals("", screen.findViewById<View>(R.id.cordova_webview_water_mark).findViewById<TextView>(R.id.watermark15).text.toString())
    }

    /**
     * A depth-first search. It returns this view when it is a TextView with exactly that text;
     * otherwise it returns the first match among the children in order, or null.
     */
    private fun View.findText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
        return null
    }
}
