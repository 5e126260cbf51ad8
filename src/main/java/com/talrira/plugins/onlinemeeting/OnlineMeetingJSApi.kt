/*
 * Handles the JavaScript bridge action that starts an online meeting with a comma-separated list
 * of IM ids. execute stores the callback and uses an empty JSONObject when args is missing. For
 * the meeting action it rejects more than nine ids, then hands callType and imids to the IM
 * module. Errors, including a missing callType key, are logged and sent to the callback.
 */
package com.talrira.plugins.onlinemeeting

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import com.talrira.business.BusinessContext
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject

@Keep
class OnlineMeetingJSApi(
    private val activity: Activity
) : JSApiPlugin() {
    companion object {
        private const val TAG = "OnlineMeetingJSApi"
    }

    private var callbackContext: ICallbackContext? = null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        // The empty object lets the code below run when args is null. getString on it still throws
        // for missing keys, and the catch reports that.
        val arguments: JSONObject = args ?: JSONObject()
        try {
            when (action) {
                //发起在线会议
                "emp.meeting.call" -> {
                    try {
                        val imids: String = arguments.optString("imids")
                        // optString gives "" when imids is absent, and splitting "" yields one
                        // element, so an empty value counts as one id. "a,b,c" counts as 3.
                        val numbers: List<String> = imids.split(",")
                        // Ten or more ids send the limit message and return without starting a
                        // meeting.
                        if (numbers.size > 9) {
                            callbackContext?.error(activity.getString(R.string.webview_meeting_limition_tip))
                            return
                        }
                        (BusinessContext.im)?.startOnlineMeeting(activity, arguments.getString("callType"), arguments.getString("imids"))
                    } catch (e: Exception) {
                        Log.e(TAG, e.message.toString())
                        callbackContext?.error(e.message)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            callbackContext?.error(e.message)
        }
    }

}
