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

    @Test
    fun web25_offlineRecognitionHandsTheTextToThePage() = BackendServer.start().use { backend ->
        BootedSignIn.signIn(backend)
        // A web page in the app's web container asks, through its bridge, for offline recognition.
        val intent = Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", "https://intranet.example/home/index.html")
        val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java, intent).setup().get()
        val bridge = shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        val ask = """{"cmd":"emp.openOfflineVoiceRecognize","token":6,"data":{}}"""
        fun reply() = JSONObject(shadowOf(page.webview).lastEvaluatedJavascript.removePrefix("webViewBridgeReady(").removeSuffix(")"))

        // No offline module in this build: the page is told so.
        bridge.send(ask)
        ShadowLooper.idleMainLooper()
        assertEquals("offline module not initialized", reply().getJSONObject("data").getString("msg"))

        ChosenBuild.start(VoiceBuild::class.java, "VoiceRecognizeOfflinePlugin")
        bridge.send(ask)
        Microphone.hear("打开日程")
        ShadowLooper.idleMainLooper()
        assertEquals("success", reply().getString("callBackType"))
        assertEquals("打开日程", reply().getJSONObject("data").getString("message"))
        assertTrue(reply().getJSONObject("data").getBoolean("isComplete"))
    }
}
