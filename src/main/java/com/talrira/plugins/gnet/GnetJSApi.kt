/*
 * Handles one JavaScript bridge action that joins a meeting from web content. execute stores the
 * callback and matches the action name. For the meeting action it runs checkModule, then passes
 * four string fields from args to the conference module. Any exception, such as getString on a
 * missing key, is logged and sent to the callback as an error.
 */
package com.talrira.plugins.gnet

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject

@Keep
class GnetJSApi(
    private val activity: Activity
) : JSApiPlugin() {
    companion object {
        private const val TAG = "GnetJSApi"
    }

    /**
     * Held here so checkModule can report errors without taking the callback as a parameter. It is
     * replaced on every execute call.
     */
    private var callbackContext: ICallbackContext? = null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            when (action) {
                //加入会议
                "emp.quanshi.openQuanshiMeeting" -> {
                    // When this is false, checkModule has already sent its error, so nothing more
                    // is done. The args!! below depends on its null check. An unknown action falls
                    // through the when and never touches the callback.
                    if (checkModule(args)) {
                        (BusinessContext.conference)?.joinMeeting(
                            activity,
                            args!!.getString("userId"),
                            args.getString("username"),
                            args.getString("meetingId"),
                            args.getString("meetingCode"),
                            null
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            callbackContext?.error(e.message)
        }
    }

    /**
     * Returns true only when the useGnet build flag is set and args is non-null. The flag is
     * checked first, so a build without it reports the missing-integration error even when args is
     * also null.
     */
    private fun checkModule(args: JSONObject?): Boolean {
        if (!BuildConfigUtil.getBoolean("useGnet", false)) {
            callbackContext?.error(activity.getString(R.string.webview_gnet_error_not_intergrate_meeting))
            return false
        } else if (args == null) {
            callbackContext?.error(activity.getString(R.string.webview_gnet_error_miss_required_argments))
            return false
        } else {
            return true
        }
    }

}
