/*
 * Sends emp.openOfflineVoiceRecognize through a CordovaWebViewActivity's WebViewBridge and reads
 * the reply from the last JavaScript the WebView evaluated. Each test starts a BackendServer and
 * signs in before the page opens. Without the voice build, the page is told the offline module is
 * not initialized. With VoiceBuild chosen before the app starts, the phrase fed to Microphone
 * comes back as a complete success message.
 */
package com.talrira.plugins.voicerecognizeoffline

import android.content.Intent
import com.baidu.speech.Microphone
import com.talrira.backend.BackendServer
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** WEB-25: the page opens offline recognition; what the user says reaches the page as text. */
@RunWith(RobolectricTestRunner::class)
class Web25VoiceRecognizeOfflineJSApiTest {

    /** A build with voice recognition. */
    object VoiceBuild {
        @JvmField
        val useVoiceRecognize = "true"
    }

    /**
     * The bridge message: command name, request token and an empty data object.
     */
    private val ask = """{"cmd":"emp.openOfflineVoiceRecognize","token":6,"data":{}}"""

    /** A web page in the app's web container; it asks, through its bridge, for offline recognition. */
    private fun openPage(backend: BackendServer): CordovaWebViewActivity {
        // Sign-in comes before the activity is built, so the container opens in a signed-in app.
        BootedSignIn.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", "https://intranet.example/home/index.html")
        val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java, intent).setup().get()
        (shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge).send(ask)
        return page
    }

    /**
     * The WebView is answered by evaluating webViewBridgeReady(<json>), and stripping that wrapper
     * leaves the JSON reply. Only the last evaluation is read, so call this after the looper has
     * run.
     */
    private fun reply(page: CordovaWebViewActivity) =
        JSONObject(shadowOf(page.webview).lastEvaluatedJavascript.removePrefix("webViewBridgeReady(").removeSuffix(")"))

    @Test
    fun web25_withoutTheOfflineModuleThePageIsTold() = BackendServer.start().use { backend ->
        // No offline module in this build.
        val page = openPage(backend)
        // Runs the posted reply before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("offline module not initialized", reply(page).getJSONObject("data").getString("msg"))
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun web25_offlineRecognitionHandsTheTextToThePage() = BackendServer.start().use { backend ->
        // The app starts in a build with voice recognition.
        ChosenBuild.beforeStart = VoiceBuild::class.java
        // Opened only after the build is chosen, so the app boots with voice recognition.
        val page = openPage(backend)
        // The shadow microphone hears this phrase; the reply must carry exactly the same text.
        Microphone.hear("打开日程")
        ShadowLooper.idleMainLooper()
        // A finished recognition answers with callBackType success, the heard text as message and
        // isComplete true.
        assertEquals("success", reply(page).getString("callBackType"))
        assertEquals("打开日程", reply(page).getJSONObject("data").getString("message"))
        assertTrue(reply(page).getJSONObject("data").getBoolean("isComplete"))
    }
}
