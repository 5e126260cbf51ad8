package cn.talrira.plugins

import android.app.Activity
import android.app.Application

import androidx.annotation.Keep

import com.gnet.sdk.GnetMeeting
import com.talrira.business.BusinessContext
import com.talrira.business.conference.IConferenceProvider
import com.talrira.cycle.PluginBase
import com.talrira.im.utils.AppUtils

/**
 * 全时会议插件: in a build with "useGnet" on, registers itself as the conference provider, which
 * starts meetings (the main screen's "+" menu, group member picks) and joins the meetings web pages
 * name (emp.quanshi.openQuanshiMeeting) through the Gnet meeting SDK.
 */
@Keep
class GnetPlugin : PluginBase(), IConferenceProvider {

    override fun onApplicationCreate(application: Application): Boolean {
        if (AppUtils.useGnet()) {
            BusinessContext.conference = this
        }
        return super.onApplicationCreate(application)
    }

    /** The signed-in user hosts the meeting. */
    override fun createConference(activity: Activity, defaultSelectIds: ArrayList<String>) {
        val user = BusinessContext.user!!
        GnetMeeting.start(activity, user.id, user.userInfo?.name, defaultSelectIds)
    }

    override fun joinMeeting(
        activity: Activity,
        userId: String,
        userName: String,
        meetingId: String,
        meetingCode: String,
        callback: Any?
    ) {
        GnetMeeting.join(activity, meetingId, meetingCode, userId, userName)
    }
}
