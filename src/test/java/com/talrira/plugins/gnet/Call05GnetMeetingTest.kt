package com.talrira.plugins.gnet

import android.app.Activity
import android.widget.TextView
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

    @Test
    fun call05_webPageJoinsAMeetingThroughTheConferenceModule() {
        ChosenBuild.start(GnetBuild::class.java, "GnetPlugin")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertNull(page.error)
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("m-42 9527", meeting.meetingView.text.toString())
        assertEquals("张三", (meeting.membersView.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun call05_aBuildWithoutTheMeetingModuleTellsThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()

        GnetJSApi(activity).execute("emp.quanshi.openQuanshiMeeting", args, page)

        assertEquals(activity.getString(R.string.webview_gnet_error_not_intergrate_meeting), page.error)
    }
}
