package com.talrira.plugins.voicerecognizeoffline

import android.app.Activity
import com.baidu.speech.Microphone
import com.talrira.jsapi.ICallbackContext
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** WEB-25: the page opens offline recognition; what the user says reaches the page as text. */
@RunWith(RobolectricTestRunner::class)
class Web25VoiceRecognizeOfflineJSApiTest {

    /** A build with voice recognition. */
    object VoiceBuild {
        @JvmField
        val useVoiceRecognize = "true"
    }

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        var error: String? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web25_offlineRecognitionHandsTheTextToThePage() {
        val plugin = VoiceRecognizeOfflineJSApi(Robolectric.buildActivity(Activity::class.java).setup().get())

        // No offline module in this build: the page is told so.
        val none = Page()
        plugin.execute("emp.openOfflineVoiceRecognize", null, none)
        assertEquals("offline module not initialized", none.error)

        ChosenBuild.start(VoiceBuild::class.java, "VoiceRecognizeOfflinePlugin")
        val page = Page()
        plugin.execute("emp.openOfflineVoiceRecognize", null, page)
        Microphone.hear("打开日程")
        ShadowLooper.idleMainLooper()
        assertEquals("打开日程", page.data!!.getString("message"))
        assertTrue(page.data!!.getBoolean("isComplete"))
    }
}
