/*
 * Tests a web page in CordovaWebViewActivity joining a meeting through the
 * emp.quanshi.openQuanshiMeeting bridge command. hostedMeeting starts a meeting from a separate
 * activity and looks it up by the id its meeting screen was started with. pageJoins signs in,
 * opens the web container and sends the command through the WebViewBridge JavaScript interface.
 * replyMessage reads the answer the container passes to webViewBridgeReady. Builds with the
 * meeting module are chosen by setting ChosenBuild.beforeStart to GnetBuild under lazy application
 * loading, so the choice is in place before the application is created.
 */
package com.talrira.plugins.gnet

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.gnet.sdk.GnetMeeting
import com.gnet.sdk.MeetingActivity
import com.talrira.backend.BackendServer
import com.talrira.feature.plugins.R
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Call05GnetMeetingTest {

    /** A build with the meeting module (what the flavour's BuildConfig carries). */
    object GnetBuild {
        /**
         * On an object, JvmField makes useGnet a plain public static field, the same shape a
         * BuildConfig field has.
         */
        @JvmField
        val useGnet = "true"
    }

    /**
     * Started when the test instance is created, so each test gets a fresh server, and stop closes
     * it afterwards.
     */
    private val backend = BackendServer.start()

    @After
    fun stop() = backend.close()

    /** Li Si hosts a meeting on his phone. */
    private fun hostedMeeting(): GnetMeeting {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GnetMeeting.start(host, "u1002", "李四", emptyList())
        // The meeting id reaches MeetingActivity as an extra. GnetMeeting.get resolves it, and !!
        // fails the test if the id is unknown.
        return GnetMeeting.get(shadowOf(host).nextStartedActivity.getStringExtra(MeetingActivity.EXTRA_MEETING_ID))!!
    }

    /** Signed in, a web page in the app's web container asks, through its bridge, to join the meeting with this code. */
    private fun pageJoins(meetingId: String, code: String): CordovaWebViewActivity {
        BootedSignIn.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", "https://intranet.example/meetings/index.html")
        val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java, intent).setup().get()
        // The bridge object is taken from the WebView's registered JavaScript interfaces and
        // called directly, just as page script would call it.
        val bridge = shadowOf(page.webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge
        // meetingId and meetingCode are interpolated into the command's data. replyMessage later
        // checks the reply against this same apiType.
        bridge.send("""{"cmd":"emp.quanshi.openQuanshiMeeting","token":3,"data":{"userId":"u1001","username":"张三","meetingId":"$meetingId","meetingCode":"$code"}}""")
        // Runs whatever the bridge posted to the main looper, so that on return either the reply
        // has been evaluated or the meeting screen has been started.
        ShadowLooper.idleMainLooper()
        return page
    }

    private fun replyMessage(page: CordovaWebViewActivity): String {
        // lastEvaluatedJavascript holds a call of the form webViewBridgeReady(json). Stripping
        // that wrapper leaves a JSON reply carrying apiType and data.msg.
        val reply = JSONObject(shadowOf(page.webview).lastEvaluatedJavascript.removePrefix("webViewBridgeReady(").removeSuffix(")"))
        assertEquals("emp.quanshi.openQuanshiMeeting", reply.getString("apiType"))
        return reply.getJSONObject("data").getString("msg")
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun call05_webPageJoinsAMeetingThroughTheConferenceModule() {
        // The app starts in the build with the meeting module.
        ChosenBuild.beforeStart = GnetBuild::class.java
        val hosted = hostedMeeting()
        val page = pageJoins(hosted.id, hosted.code)

        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The meeting screen shows the id and the code joined by one space, which shows that both
        // values from the page reached it.
        assertEquals("${hosted.id} ${hosted.code}", meeting.meetingView.text.toString())
        // The username sent in the page's data appears as the member view at index 1.
        assertEquals("张三", (meeting.membersView.getChildAt(1) as TextView).text.toString())
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun call05_aWrongMeetingCodeIsRefused() {
        // The app starts in the build with the meeting module.
        ChosenBuild.beforeStart = GnetBuild::class.java
        val hosted = hostedMeeting()
        // Appending 0 yields a code that cannot match the hosted one.
        val page = pageJoins(hosted.id, hosted.code + "0")

        assertEquals("会议密码错误", replyMessage(page))
        // A refused code starts no meeting screen.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun call05_aBuildWithoutTheMeetingModuleTellsThePage() {
        // No build is chosen here, so the app runs without the meeting module, and the id and code
        // are never checked.
        val page = pageJoins("m-42", "9527")

        assertEquals(page.getString(R.string.webview_gnet_error_not_intergrate_meeting), replyMessage(page))
    }
}
