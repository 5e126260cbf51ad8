/*
 * Turns the page's emp.hometab.switchHomeTab call into a HomeTabSwitchEvent posted on the default
 * EventBus, leaving any subscriber to perform the actual tab switch.
 */
package cn.talrira.jsapi.plugin.home

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import cn.talrira.im.feature.home.HomeTabSwitchEvent
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HomeTabJSApiPlugin(private val context: Activity) : JSApiPlugin() {

    companion object {
        private const val TAG = "HomeTabJSApiPlugin"
    }

    @SuppressLint("LongLogTag")
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        when (action) {
            "emp.hometab.switchHomeTab" -> {
                try {
                    // A missing "id" key makes JSONObject.getString throw, and a null args object
                    // fails requireNotNull with "need id". Both end in the catch below.
                    val id = requireNotNull(args?.getString("id")) { "need id" }

                    // No success callback is sent, so the page only hears back on failure.
                    EventBus.getDefault().post(HomeTabSwitchEvent(id))

                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString(), e)
                    callbackContext?.error(e.message ?: "unknown error", "ERROR")
                }
            }
        }
    }

}
