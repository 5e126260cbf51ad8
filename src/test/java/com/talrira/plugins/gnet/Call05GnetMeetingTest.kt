package com.talrira.plugins.gnet

import android.app.Activity
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.business.conference.IConferenceProvider
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Call05GnetMeetingTest {

    /** A build with the meeting module (what the flavour's BuildConfig carries). */
    object GnetBuild {
        @JvmField
        val useGnet = "true"
    }

    private class Page : ICallbackContext {
        var error: String? = null
        override fun success(data: JSONObject?) {}
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    private val args = JSONObject("""{"userId":"u1001","username":"张三","meetingId":"m-42","meetingCode":"9527"}""")

    @Test
    fun call05_webPageJoinsAMeetingThroughTheConferenceModule() {
        BuildConfigUtil.init(RuntimeEnvironment.getApplication(), GnetBuild::class.java)
        val joined = mutableListOf<Any?>()
        // The meeting SDK's entry point (a module this app does not carry): records what it is asked to join.
        BusinessContext.conference = Proxy.newProxyInstance(
            IConferenceProvider::class.java.classLoader, arrayOf(IConferenceProvider::class.java)
        ) { _, m, a ->
            if (m.name == "joinMeeting") joined.addAll(a.toList().subList(1, 5))
            null
        } as IConferenceProvider
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertNull(page.error)
        assertEquals(listOf("u1001", "张三", "m-42", "9527"), joined)
    }

    @Test
    fun call05_aBuildWithoutTheMeetingModuleTellsThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertEquals(activity.getString(R.string.webview_gnet_error_not_intergrate_meeting), page.error)
    }
}
