package com.talrira.plugins.gnet

import android.app.Activity
import android.widget.TextView
import com.gnet.sdk.GnetMeeting
import com.gnet.sdk.MeetingActivity
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    /** Li Si hosts a meeting on his phone; the page's args name it. */
    private fun hostedMeeting(): GnetMeeting {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GnetMeeting.start(host, "u1002", "李四", emptyList())
        return GnetMeeting.get(shadowOf(host).nextStartedActivity.getStringExtra(MeetingActivity.EXTRA_MEETING_ID))!!
            .also { args.put("meetingId", it.id).put("meetingCode", it.code) }
    }

    @Test
    fun call05_webPageJoinsAMeetingThroughTheConferenceModule() {
        ChosenBuild.start(GnetBuild::class.java, "GnetPlugin")
        val hosted = hostedMeeting()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertNull(page.error)
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("${hosted.id} ${hosted.code}", meeting.meetingView.text.toString())
        assertEquals("张三", (meeting.membersView.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun call05_aWrongMeetingCodeIsRefused() {
        ChosenBuild.start(GnetBuild::class.java, "GnetPlugin")
        val hosted = hostedMeeting()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args.put("meetingCode", hosted.code + "0"), page)

        assertEquals("会议密码错误", page.error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun call05_aBuildWithoutTheMeetingModuleTellsThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertEquals(activity.getString(R.string.webview_gnet_error_not_intergrate_meeting), page.error)
    }
}
