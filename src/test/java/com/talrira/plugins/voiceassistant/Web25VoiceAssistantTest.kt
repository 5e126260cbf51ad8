package com.talrira.plugins.voiceassistant

import android.content.Intent
import com.baidu.speech.Microphone
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.feature.work.openWorkTab
import com.talrira.im.BuildConfig
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import com.talrira.testenv.ChosenBuild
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

/** WEB-25: the page opens the voice assistant; the work app the user names opens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Web25VoiceAssistantTest {

    /** A build with voice recognition. */
    object VoiceBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useVoiceRecognize = "true"
    }

    @Test
    fun web25_theVoiceAssistantOpensTheWorkAppTheUserNames() {
        BackendServer.start().use { backend ->
            // The app starts in this build on this server: its after-config step hands the app config's
            // voice keys and wake word to the assistant.
            ChosenBuild.beforeStart = VoiceBuild::class.java
            ImTestSupport.chooseServer(backend)
            BootedSignIn.signIn(backend)
            val app = RuntimeEnvironment.getApplication()
            // The user opens the work tab, which syncs the work data, then a web page in the app's web container.
            openWorkTab()
            val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java,
                Intent(app, CordovaWebViewActivity::class.java).putExtra("url", "https://intranet.example/home/index.html")).setup().get()
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }
            while (shadowOf(app).nextStartedActivity != null) { /* what the start opened */ }
            // The page asks, through the container's bridge, for the voice assistant; the user names an app.
            val bridge = shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
            bridge.send("""{"cmd":"emp.openVoiceAssistant","token":4,"data":{}}""")
            ShadowLooper.idleMainLooper()
            Microphone.hear("公司新闻")

            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            // The work app named 公司新闻 (app03): its address.
            assertTrue(web!!.getStringExtra("url"), web!!.getStringExtra("url")!!.startsWith("https://example.com/news/index.html"))
        }
    }
}
