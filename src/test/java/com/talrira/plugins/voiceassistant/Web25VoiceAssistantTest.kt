package com.talrira.plugins.voiceassistant

import android.app.Activity
import android.content.Intent
import com.baidu.speech.Microphone
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.BuildConfig
import com.talrira.im.MyApplication
import com.talrira.jsapi.ICallbackContext
import com.talrira.realm.WorkRealmUtils
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** WEB-25: the page opens the voice assistant; the work app the user names opens. */
@RunWith(RobolectricTestRunner::class)
class Web25VoiceAssistantTest {

    /** A build with voice recognition. */
    object VoiceBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useVoiceRecognize = "true"
    }

    private class Page : ICallbackContext {
        var error: String? = null
        override fun success(data: JSONObject?) {}
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web25_theVoiceAssistantOpensTheWorkAppTheUserNames() {
        BackendServer.start().use { backend ->
            ChosenBuild.start(VoiceBuild::class.java, "VoiceAssistantPlugin")
            signInZhangsan(backend)
            val app = RuntimeEnvironment.getApplication()
            // The start's after-config step hands the app config's voice keys and wake word to the assistant.
            (app as MyApplication).initBasicAppInfo()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            BusinessContext.work!!.updateWorkData(app, false)
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }
            while (shadowOf(app).nextStartedActivity != null) { /* what the start opened */ }

            val page = Page()
            VoiceAssistantJSApi(activity).execute("emp.openVoiceAssistant", null, page)
            Microphone.hear("公司新闻")

            assertNull(page.error)
            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
        }
    }
}
