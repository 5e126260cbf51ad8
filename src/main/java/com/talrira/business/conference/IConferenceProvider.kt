package com.talrira.business.conference

import android.app.Activity

/**
 * Online meeting module.
 */
interface IConferenceProvider {

    /**
     * Starts a meeting, with the given users selected beforehand.
     */
    fun createConference(activity: Activity, defaultSelectIds: ArrayList<String>)

    /**
     * Joins an existing meeting as the given user.
     */
    fun joinMeeting(
        activity: Activity,
        userId: String,
        userName: String,
        meetingId: String,
        meetingCode: String,
        callback: Any?
    )
}
