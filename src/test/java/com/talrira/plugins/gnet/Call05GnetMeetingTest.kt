package com.talrira.plugins.gnet

import android.content.Intent
import android.widget.TextView
import com.gnet.sdk.MeetingActivity
import com.talrira.backend.BackendServer
import com.talrira.feature.plugins.R
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Call05GnetMeetingTest {

    /** A build with the meeting module (what the flavour's BuildConfig carries). */
    object GnetBuild {
        @JvmField
        val useGnet = "true"
    }

    private val backend = BackendServer.start()

    @After
    fun stop() = backend.close()

    /** Signed in, a web page in the app's web container asks, through its bridge, to join meeting m-42. */
    private fun pageJoins(): CordovaWebViewActivity {
        BootedSignIn.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", "https://intranet.example/meetings/index.html")
        val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java, intent).setup().get()
        val bridge = shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        bridge.send("""{"cmd":"emp.quanshi.openQuanshiMeeting","token":3,"data":{"userId":"u1001","username":"张三","meetingId":"m-42","meetingCode":"9527"}}""")
        ShadowLooper.idleMainLooper()
        return page
    }

    @Test
    fun call05_webPageJoinsAMeetingThroughTheConferenceModule() {
        ChosenBuild.start(GnetBuild::class.java, "GnetPlugin")
        val page = pageJoins()

        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        assertEquals("m-42 9527", meeting.meetingView.text.toString())
        assertEquals("张三", (meeting.membersView.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun call05_aBuildWithoutTheMeetingModuleTellsThePage() {
        val page = pageJoins()

        val reply = JSONObject(shadowOf(page.webview).lastEvaluatedJavascript.removePrefix("webViewBridgeReady(").removeSuffix(")"))
        assertEquals("emp.quanshi.openQuanshiMeeting", reply.getString("apiType"))
        assertEquals(page.getString(R.string.webview_gnet_error_not_intergrate_meeting), reply.getJSONObject("data").getString("msg"))
    }
}
