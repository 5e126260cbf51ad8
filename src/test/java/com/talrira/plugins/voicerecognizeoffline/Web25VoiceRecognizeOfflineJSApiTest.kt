package com.talrira.plugins.voicerecognizeoffline

import android.app.Activity
import com.talrira.business.BusinessContext
import com.talrira.business.voicerecognize.IVoiceRecognizeOfflineProvider
import com.talrira.im.event.EventManager
import com.talrira.jsapi.ICallbackContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/**
 * WEB-25. The recognisers behind the providers (Baidu speech plugins) are not in the app; the
 * offline one is stood in by a provider that reports a phrase as the recogniser's event would.
 */
@RunWith(RobolectricTestRunner::class)
class Web25VoiceRecognizeOfflineJSApiTest {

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

        BusinessContext.mVoiceRecognizeOffline = Proxy.newProxyInstance(
            IVoiceRecognizeOfflineProvider::class.java.classLoader, arrayOf(IVoiceRecognizeOfflineProvider::class.java)
        ) { _, m, _ ->
            if (m.name == "openVoiceRecognize") EventBus.getDefault().post(EventManager.OnOfflineRecognizeEvent(true, true, "打开日程"))
            null
        } as IVoiceRecognizeOfflineProvider
        val page = Page()
        plugin.execute("emp.openOfflineVoiceRecognize", null, page)
        ShadowLooper.idleMainLooper()
        assertEquals("打开日程", page.data!!.getString("message"))
        assertTrue(page.data!!.getBoolean("isComplete"))
    }
}
