/*
 * Handles calls from a web page that ask the native home screen to switch tabs. The only
 * recognised action reads an id and posts a tab switch event on the default EventBus. Any other
 * action is ignored and gets no callback.
 */
package cn.talrira.feature.home.jsapi

import android.app.Activity
import android.util.Log
import cn.talrira.feature.home.ui.HomeTabSwitchEvent
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HomeTabJSApiPlugin(private val context: Activity) : JSApiPlugin() {
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        //emp.hometab.switchHomeTab
        when(action) {
            "emp.hometab.switchHomeTab" -> {
                try{
                    // Missing args and a missing id both land in the catch below, which reports an
                    // error. A successful post sends no callback at all.
                    val id = args?.getString("id") ?: throw IllegalArgumentException("need id")
                    EventBus.getDefault().post(HomeTabSwitchEvent(id))
                }catch (e : Exception) {
                    Log.e(TAG, e.message.toString(), e)
                    callbackContext?.error(e.message?:"unknown error", "ERROR")
                }
            }
        }
    }

    companion object {
        private const val TAG = "HomeTabJSApiPlugin"
    }
}
